/*
 * Failure listener that passes the exception's message, which may be null, straight to
 * AuthActivity.forwardAuthError.
 */
package app.auth;

public class ErrorMessageListener implements com.google.android.gms.tasks.OnFailureListener {
    public final AuthActivity owner;

    public ErrorMessageListener(AuthActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception error) {
        AuthActivity.forwardAuthError(owner, error.getMessage());
    }
}
