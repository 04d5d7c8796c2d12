/*
 * Failure listener that forwards every sign-in failure message to AuthActivity's error handling
 * with no filtering, including a null message.
 */
package app.auth;

import com.google.android.gms.tasks.OnFailureListener;

public class WebErrorLogListener implements OnFailureListener {
    public final AuthActivity owner;

    public WebErrorLogListener(AuthActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception e) {
        AuthActivity.forwardAuthError(owner, e.getMessage());
    }
}
