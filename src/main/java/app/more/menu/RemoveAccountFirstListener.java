/*
 * Handles the first remove-account confirmation: the positive choice opens a second info dialog
 * whose confirm callback, RemoveAccountDoneListener, does the sign-out, and the negative choice
 * does nothing.
 */
package app.more.menu;

import com.norvotix.R;

import app.dialog.InfoDialogs;
import app.dialog.MessageDialog;

public class RemoveAccountFirstListener implements MessageDialog.ChoiceListener {
    public final MoreMenuItemClickHandler handler;

    public RemoveAccountFirstListener(MoreMenuItemClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onPositive() {
        // Without a context the second dialog is skipped and the choice has no effect.
        if (MoreMenuParentFragment.accessContext(handler.fragment) != null) {
            InfoDialogs message = new InfoDialogs();
            // The callback is set before showInfoDialog, so it is in place before the dialog
            // appears.
            message.setCallback(new RemoveAccountDoneListener(this));
            message.showInfoDialog(MoreMenuParentFragment.accessContext(handler.fragment), handler.fragment.getString(R.string.remove_account_second_dialog_title), handler.fragment.getString(R.string.remove_account_second_dialog_message));
        }
        return false;
    }

    @Override
    public boolean onNegative() {
        return false;
    }
}
