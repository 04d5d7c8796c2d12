/*
 * Dialog choice whose positive button posts Counter(7, email) on the default EventBus, using the
 * email held by the parent EmailInUseFailureListener. The negative button does nothing. Both
 * return false.
 */
package app.auth;

import org.greenrobot.eventbus.EventBus;

import app.dialog.MessageDialog;
import app.events.Counter;

public class EventDialogCallback implements MessageDialog.ChoiceListener {
    public final EmailInUseFailureListener parent;

    public EventDialogCallback(EmailInUseFailureListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onPositive() {
        // Post the email to the listeners
        EventBus.getDefault().post(new Counter(7, parent.email));
        return false;
    }

    @Override
    public boolean onNegative() {
        return false;
    }
}
