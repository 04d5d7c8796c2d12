/*
 * On success, records the user name with code 7 through forwardSaveUserName, then passes the same
 * result to forwardHandleSignIn. The steps are the same as in SignUpSuccessListener.
 */
package app.auth;

public class SignInSuccessListener implements com.google.android.gms.tasks.OnSuccessListener<com.google.firebase.auth.AuthResult> {
    public final AuthActivity owner;

    public SignInSuccessListener(AuthActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(com.google.firebase.auth.AuthResult result) {
        AuthActivity.forwardSaveUserName(owner, result, 7);
        AuthActivity.forwardHandleSignIn(owner, result);
    }
}
