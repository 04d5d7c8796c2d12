/*
 * Reacts to a tap on a locked level row by showing the locked-level dialog with title, message and
 * two button labels from string resources. The dialog's choice goes to OpenMainCallback, which
 * receives this listener and so can reach the adapter through its public field.
 */
package app.levels;

import android.view.View;

import com.norvotix.R;

import app.dialog.MessageDialog;
import app.util.TouchFeedbackListener;

public class LockedLevelClickListener implements TouchFeedbackListener.OnTapListener {
    public final GroupLevelsAdapter adapter;

    public LockedLevelClickListener(GroupLevelsAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public boolean onTap(View v) {
        // The dialog and all its strings come from the adapter's context via getContext.
        MessageDialog messageDialog = new MessageDialog(GroupLevelsAdapter.getContext(adapter));
        messageDialog.showDialog(GroupLevelsAdapter.getContext(adapter).getString(R.string.level_locked_dialog_title), GroupLevelsAdapter.getContext(adapter).getString(R.string.level_locked_dialog_message), GroupLevelsAdapter.getContext(adapter).getString(R.string.level_locked_dialog_button_cancel), GroupLevelsAdapter.getContext(adapter).getString(R.string.level_locked_dialog_button_ok), true);
        // Listeners are set after the dialog is shown, handing over this listener so the callback
        // can reach the adapter.
        messageDialog.setListeners(new OpenMainCallback(this));

        return false;
    }
}
