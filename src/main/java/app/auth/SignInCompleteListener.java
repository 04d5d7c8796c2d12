/*
 * Sends the result of an email sign-in task to AuthActivity. A failure is sorted by its exception
 * class name: an invalid user starts the account-not-exist flow for this email, invalid
 * credentials show the wrong-password dialog, and anything else goes to the generic auth error.
 */
package app.auth;

import com.norvotix.R;

/**
 * Completion listener for an email sign-in task, dispatching the result or the error
 * to the activity.
 */
public class SignInCompleteListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult> {

    public final AuthActivity activity;
    public final String email;

    public SignInCompleteListener(AuthActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.auth.AuthResult> task) {
        if (!task.isSuccessful()) {
            // With no exception on the task both stay null, which leads to the generic error with
            // a null message.
            String message = null, className = null;
            try {
                message = task.getException().getLocalizedMessage();
                className = task.getException().getClass().getName();
            } catch (Exception ignored) {
            }
            // The test compares exact class names, so a subclass of either exception goes to the
            // generic error.
            if (className != null && className.equals(com.google.firebase.auth.FirebaseAuthInvalidUserException.class.getName())) {
                AuthActivity.forwardShowAccountNotExist(activity, email);
            } else if (className != null && className.equals(com.google.firebase.auth.FirebaseAuthInvalidCredentialsException.class.getName())) {
                AuthActivity.forwardShowErrorDialog(activity, activity.getResources().getString(R.string.sign_in_dialog_wrong_password_title),
                        activity.getResources().getString(R.string.sign_in_dialog_wrong_password_message));
            } else {
                AuthActivity.forwardAuthError(activity, message);
            }
        } else {
            // On success the user name is saved, with code 5, before the sign-in is handled.
            AuthActivity.forwardSaveUserName(activity, task.getResult(), 5);
            AuthActivity.forwardHandleSignIn(activity, task.getResult());
        }
    }
}
