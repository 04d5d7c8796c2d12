package app.auth;

public class SignUpSuccessListener implements d.i.a.d.n.g_2<d.i.e.c.e_2> {
    public final AuthActivity owner;

    public SignUpSuccessListener(AuthActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(d.i.e.c.e_2 result) {
        // The user name is saved with code 7 before the sign-in is handled.
        AuthActivity.forwardSaveUserName(owner, result, 7);
        AuthActivity.forwardHandleSignIn(owner, result);
    }
}
