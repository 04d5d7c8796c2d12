package app.auth;

public class ErrorMessageListener implements d.i.a.d.n.f_2 {
    public final AuthActivity owner;

    public ErrorMessageListener(AuthActivity owner) {
        this.owner = owner;
    }

    @Override
    public void a(Exception error) {
        // The message is passed on as it is and may be null.
        AuthActivity.forwardAuthError(owner, error.getMessage());
    }
}
