/*
 * Handles a sign-in attempt for accountId. On success it signs out of firebaseAuth and calls
 * signInWithEmailLink with the same id and true. On failure, FirebaseAuthUserCollisionException
 * leads to forwardFetchSignInMethods for that account. Any other error goes to forwardAuthError
 * with the localized message, which stays null if reading it throws.
 */
package app.auth;

public class SignInResultListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult> {
    public final AuthActivity loginActivity;
    public final String accountId;

    public SignInResultListener(AuthActivity loginActivity, String accountId) {
        this.loginActivity = loginActivity;
        this.accountId = accountId;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.auth.AuthResult> task) {
        String errorMessage = null;
        String exceptionClass = null;
        if (task.isSuccessful()) {
            // Sign out, then sign in again with the email link
            loginActivity.firebaseAuth.signOut();
            loginActivity.signInWithEmailLink(accountId, true);
        } else if (task.isComplete()) {
            // Extract error info from task
            try {
                errorMessage = task.getException().getLocalizedMessage();
                exceptionClass = task.getException().getClass().getName();
            } catch (Exception error) {
                // Fail silently
            }

            // Choose the handling by error type
            if (exceptionClass != null && exceptionClass.equals(com.google.firebase.auth.FirebaseAuthUserCollisionException.class.getName())) {
                // The class name must match exactly, so a subclass of the collision exception
                // takes the generic branch instead.
                AuthActivity.forwardFetchSignInMethods(loginActivity, accountId);
            } else {
                AuthActivity.forwardAuthError(loginActivity, errorMessage);
            }
        }
    }
}
