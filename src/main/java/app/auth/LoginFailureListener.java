package app.auth;

public class LoginFailureListener implements d.i.a.d.n.f_2 {
    public final AuthActivity owner;

    public LoginFailureListener(AuthActivity owner) {
        this.owner = owner;
    }

    @Override
    public void a(Exception error) {
        // When the exception has no message, the fallback "12500:" is passed instead of null.
        String errorMessage = "12500:";
        if (error.getMessage() != null) {
            errorMessage = error.getMessage();
        }
        AuthActivity.forwardAuthError(owner, errorMessage);
    }
}
