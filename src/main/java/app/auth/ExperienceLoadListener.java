/*
 * Success listener for a Firebase sign-in task. It hands the AuthResult to AuthActivity to save
 * the user name with mode 1, then to finish sign-in handling.
 */
package app.auth;

import com.google.android.gms.tasks.OnSuccessListener;

public class ExperienceLoadListener implements OnSuccessListener<com.google.firebase.auth.AuthResult> {
    public final AuthActivity owner;

    public ExperienceLoadListener(AuthActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(com.google.firebase.auth.AuthResult snapshot) {
        AuthActivity.forwardSaveUserName(owner, snapshot, 1);
        AuthActivity.forwardHandleSignIn(owner, snapshot);
    }
}
