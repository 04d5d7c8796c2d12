/*
 * Failure path of the email-in-use lookup: it hides the owner's progress indicator and shows the
 * generic email-in-use dialog with a go-to-login button and an OK button.
 */
package app.auth;

import com.norvotix.R;

import app.dialog.MessageDialog;

public class EmailInUseFailureListener implements com.google.android.gms.tasks.OnFailureListener {

    // Shows the email-in-use dialog when the request fails.
    public final AuthActivity owner;
    public final String email;

    public EmailInUseFailureListener(AuthActivity owner, final String email) {
        this.owner = owner;
        this.email = email;
    }

    @Override
    public void onFailure(Exception e) {
        owner.hideProgress();
        final MessageDialog d = new MessageDialog(owner);
        d.showDialog(owner.getResources().getString(R.string.email_already_in_use_title), owner.getResources().getString(R.string.email_already_in_use_message), owner.getResources().getString(R.string.go_to_login_button), owner.getResources().getString(R.string.dialog_button_ok_text), false);
        // Listeners are attached after the dialog is shown, through an EventDialogCallback that is
        // handed this listener, including its owner and email fields.
        d.setListeners(new EventDialogCallback(this));
    }
}
