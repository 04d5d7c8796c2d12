package app.auth;

/**
 * Handles the result of a sign-in task for the given account.
 */
public class SignInResultListener implements d.i.a.d.n.e_2<d.i.e.c.e_2> {
    public final AuthActivity loginActivity;
    public final String accountId;

    public SignInResultListener(AuthActivity loginActivity, String accountId) {
        this.loginActivity = loginActivity;
        this.accountId = accountId;
    }

    @Override
    public void a(d.i.a.d.n.k_2<d.i.e.c.e_2> task) {
        String errorMessage = null;
        String exceptionClass = null;
        // On success the current session is signed out and the email-link sign-in is run again
        // with the flag set to true.
        if (task.e()) {
            // Sign out, then sign in again with the email link
            loginActivity.firebaseAuth.e();
            loginActivity.signInWithEmailLink(accountId, true);
        } else if (task.d()) {
            // Extract error info from task
            try {
                errorMessage = task.a().getLocalizedMessage();
                exceptionClass = task.a().getClass().getName();
            } catch (Exception error) {
                // Fail silently
            }

            // Choose the handling by error type
            if (exceptionClass != null && exceptionClass.equals(d.i.e.c.r.class.getName())) {
                AuthActivity.forwardFetchSignInMethods(loginActivity, accountId);
            } else {
                AuthActivity.forwardAuthError(loginActivity, errorMessage);
            }
        }
    }
}
