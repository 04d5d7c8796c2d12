/*
 * Choice handler for the email-in-use dialog: the positive button posts a Counter event with code
 * 7 and the looked-up email on the default EventBus, and the negative button does nothing.
 */
package app.auth;

import app.dialog.MessageDialog;
import app.events.Counter;

import org.greenrobot.eventbus.EventBus;

public class EmailInUseDialogListener implements MessageDialog.ChoiceListener {
    public final EmailInUseResultListener parent;
    public EmailInUseDialogListener(EmailInUseResultListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onPositive() {

        EventBus.getDefault().post(new Counter(7, this.parent.email));
        return false;
    }

    @Override
    public boolean onNegative() {

        return false;
    }
}
