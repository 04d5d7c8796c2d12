/*
 * Facebook login callback: a successful access token is passed on to AuthActivity, a cancel hides
 * the progress, and an error is forwarded as a message.
 */
package app.auth;

public class ResultCallback implements com.facebook.FacebookCallback<com.facebook.login.LoginResult> {
    public final AuthActivity activity;

    public ResultCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(com.facebook.login.LoginResult loginResult) {
        if (loginResult != null && loginResult.getAccessToken() != null) {
            AuthActivity.forwardFacebookResult(activity, loginResult.getAccessToken());
        }
    }

    @Override
    public void onCancel() {
        activity.hideProgress();
    }

    @Override
    public void onError(com.facebook.FacebookException error) {
        // The message stays null if reading it throws; the error is forwarded either way.
        String message = null;
        try {
            message = error.getLocalizedMessage();
        } catch (Exception ignored) {
        }
        AuthActivity.forwardAuthError(activity, message);
    }
}
