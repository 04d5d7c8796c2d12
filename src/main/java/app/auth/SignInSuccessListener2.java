package app.auth;

public class SignInSuccessListener2 implements d.i.a.d.n.g_2<d.i.e.c.e_2> {

    // Saves the user name and continues the sign-in with the result.
    public final AuthActivity owner;
    public SignInSuccessListener2(AuthActivity owner) {
        this.owner = owner;
    }
    @Override
    public void onSuccess(d.i.e.c.e_2 authResult) {
        // The name is saved before the sign-in is handled; the 1 is passed as is.
        AuthActivity.forwardSaveUserName(owner, authResult, 1);
        AuthActivity.forwardHandleSignIn(owner, authResult);
    }
}
