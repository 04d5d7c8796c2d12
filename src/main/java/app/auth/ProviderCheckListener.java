/*
 * Completes a credential sign-in. On success it records the user name with a code chosen from the
 * provider id: playgames.google.com 6, google.com 3, facebook.com 4. Any other provider records
 * nothing, and the result then goes to forwardHandleSignIn. On failure the localized exception
 * message goes to forwardAuthError.
 */
package app.auth;

public class ProviderCheckListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult> {
    public final AuthActivity owner;
    public final com.google.firebase.auth.AuthCredential provider;

    public ProviderCheckListener(AuthActivity owner, com.google.firebase.auth.AuthCredential provider) {
        this.owner = owner;
        this.provider = provider;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.auth.AuthResult> task) {
        if (task.isSuccessful()) {
            switch (provider.getProvider()) {
                case "playgames.google.com":
                    AuthActivity.forwardSaveUserName(owner, task.getResult(), 6);
                    break;
                case "google.com":
                    AuthActivity.forwardSaveUserName(owner, task.getResult(), 3);
                    break;
                case "facebook.com":
                    AuthActivity.forwardSaveUserName(owner, task.getResult(), 4);
                    break;
            }

            AuthActivity.forwardHandleSignIn(owner, task.getResult());
        } else {
            String errorMessage = "";
            try {
                // If the exception is null, the call throws and is caught, so the empty string is
                // sent instead.
                errorMessage = task.getException().getLocalizedMessage();
            } catch (Exception error) {
                // Fail silently
            }

            AuthActivity.forwardAuthError(owner, errorMessage);
        }
    }
}
