/*
 * Success listener for a Firebase sign-in task that passes the AuthResult to AuthActivity to save
 * the user name with mode 2, then to finish sign-in handling.
 */
package app.auth;

import com.google.android.gms.tasks.OnSuccessListener;

public class ProgressLoadListener implements OnSuccessListener<com.google.firebase.auth.AuthResult> {
    public final AuthActivity owner;

    public ProgressLoadListener(AuthActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(com.google.firebase.auth.AuthResult snapshot) {
        AuthActivity.forwardSaveUserName(owner, snapshot, 2);
        AuthActivity.forwardHandleSignIn(owner, snapshot);
    }
}
