/*
 * Failure listener that forwards the exception message to forwardAuthError. When the message is
 * null it sends the fixed text "12500:" instead, so the handler never receives null.
 */
package app.auth;

public class SignUpFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    public final AuthActivity owner;

    public SignUpFailureListener(AuthActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception error) {
        String errorMessage = "12500:";
        if (error.getMessage() != null) {
            errorMessage = error.getMessage();
        }
        AuthActivity.forwardAuthError(owner, errorMessage);
    }
}
