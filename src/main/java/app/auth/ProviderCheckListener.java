package app.auth;

public class ProviderCheckListener implements d.i.a.d.n.e_2<d.i.e.c.e_2> {
    public final AuthActivity owner;
    public final d.i.e.c.d_2 provider;

    public ProviderCheckListener(AuthActivity owner, d.i.e.c.d_2 provider) {
        this.owner = owner;
        this.provider = provider;
    }

    @Override
    public void a(d.i.a.d.n.k_2<d.i.e.c.e_2> task) {
        if (task.e()) {
            // The user name is saved with a per-provider code: 6, 3 or 4. Any other provider skips
            // the save but is still signed in.
            switch (provider.i()) {
                case "playgames.google.com":
                    AuthActivity.forwardSaveUserName(owner, task.b(), 6);
                    break;
                case "google.com":
                    AuthActivity.forwardSaveUserName(owner, task.b(), 3);
                    break;
                case "facebook.com":
                    AuthActivity.forwardSaveUserName(owner, task.b(), 4);
                    break;
            }

            AuthActivity.forwardHandleSignIn(owner, task.b());
        } else {
            // The message defaults to an empty string if reading the exception fails.
            String errorMessage = "";
            try {
                errorMessage = task.a().getLocalizedMessage();
            } catch (Exception error) {
                // Fail silently
            }

            AuthActivity.forwardAuthError(owner, errorMessage);
        }
    }
}
