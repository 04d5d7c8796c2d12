/*
 * Completion handler for a Firebase task whose success path depends on createAccount. When
 * createAccount is true, it shows the account-created dialog through forwardShowErrorDialog and
 * posts Counter(5, email) on the default EventBus. When it is false, it hides progress and shows
 * an info dialog; confirming that dialog starts a password reset for email through
 * PasswordPromptCallback. On failure the exception picks the dialog: an invalid-user exception
 * gets the wrong-email dialog, and anything else goes to forwardAuthError.
 */
package app.auth;

import com.norvotix.R;

import org.greenrobot.eventbus.EventBus;

import app.dialog.InfoDialogs;
import app.events.Counter;

public class AccountCreateListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    public final AuthActivity owner;
    public final boolean createAccount;
    public final String email;

    public AccountCreateListener(AuthActivity owner, boolean createAccount, String email) {
        this.owner = owner;
        this.createAccount = createAccount;
        this.email = email;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        // Both stay null if the task carries no exception, because the catch below swallows the
        // resulting error; the generic branch then runs and forwardAuthError receives null.
        String errorMessage = null;
        String exceptionClass = null;
        if (task.isSuccessful()) {
            if (createAccount) {
                // Display success dialog
                AuthActivity.forwardShowErrorDialog(owner, owner.getString(R.string.account_create_success_dialog_title),
                        owner.getString(R.string.account_create_success_dialog_message));
                EventBus.getDefault().post(new Counter(5, email));
            } else {
                // Display password reset dialog
                owner.hideProgress();
                InfoDialogs infoDialog = new InfoDialogs();
                infoDialog.setCallback(new PasswordPromptCallback(this));
                infoDialog.showInfoDialog(owner, owner.getString(R.string.password_forgot_title),
                        owner.getString(R.string.password_forgot_message));
            }
        } else {
            // Extract error info from task
            try {
                errorMessage = task.getException().getLocalizedMessage();
                exceptionClass = task.getException().getClass().getName();
            } catch (Exception error) {
                // Fail silently
            }

            // Display error dialog, depending on error type
            if (exceptionClass != null && exceptionClass.equals(com.google.firebase.auth.FirebaseAuthInvalidUserException.class.getName())) {
                // The class name must match exactly, so a subclass of the invalid-user exception
                // takes the generic branch instead.
                AuthActivity.forwardShowErrorDialog(owner, owner.getString(R.string.forgot_password_wrong_email_title),
                        owner.getString(R.string.forgot_password_wrong_email_message));
            } else {
                AuthActivity.forwardAuthError(owner, errorMessage);
            }
        }
    }
}
