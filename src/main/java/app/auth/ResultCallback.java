package app.auth;

public class ResultCallback implements d.f.n_2<d.f.d.M> {
    public final AuthActivity activity;

    public ResultCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(d.f.d.M loginResult) {
        // A result without the inner value is ignored, so the progress stays shown.
        if (loginResult != null && loginResult.a() != null) {
            AuthActivity.forwardFacebookResult(activity, loginResult.a());
        }
    }

    @Override
    public void onCancel() {
        activity.hideProgress();
    }

    @Override
    public void a(d.f.q error) {
        // The message stays null if reading it throws; forwardAuthError then receives null.
        String message = null;
        try {
            message = error.getLocalizedMessage();
        } catch (Exception ignored) {
        }
        AuthActivity.forwardAuthError(activity, message);
    }
}
