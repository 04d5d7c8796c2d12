/*
 * Failure listener for a web sign-in task. A user-cancel message only hides the progress
 * indicator; any other message goes to AuthActivity's error handling.
 */
package app.auth;

import com.google.android.gms.tasks.OnFailureListener;

public class WebCancelErrorListener implements OnFailureListener {
    public final AuthActivity owner;

    public WebCancelErrorListener(AuthActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception e) {
        // A failure with no message is ignored, which leaves the progress indicator as it was.
        if (e.getMessage() == null) return;
        if (e.getMessage().contains("The web operation was canceled by the user.")) {
            owner.hideProgress();
        } else {
            AuthActivity.forwardAuthError(owner, e.getMessage());
        }
    }
}
