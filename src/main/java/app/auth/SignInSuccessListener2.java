package app.auth;

public class SignInSuccessListener2 implements com.google.android.gms.tasks.OnSuccessListener<com.google.firebase.auth.AuthResult> {

    // Saves the user name and continues the sign-in with the result.
    public final AuthActivity owner;
    public SignInSuccessListener2(AuthActivity owner) {
        this.owner = owner;
    }
    @Override
    public void onSuccess(com.google.firebase.auth.AuthResult authResult) {
        // The name is saved before the sign-in is handled; the 1 is passed as is.
        AuthActivity.forwardSaveUserName(owner, authResult, 1);
        AuthActivity.forwardHandleSignIn(owner, authResult);
    }
}
