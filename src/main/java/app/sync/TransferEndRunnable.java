/*
 * Shows the transfer-end image dialog, with its title and message from resources, in the manager's
 * context. It does nothing when that context has been garbage collected.
 */
package app.sync;

import app.dialog.ImageDialogs;

import com.norvotix.R;

public class TransferEndRunnable implements Runnable {
    private final DelayedDialogRunnable owner;

    TransferEndRunnable(DelayedDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.syncResult.manager.getContextRef().get() == null) {
            return;
        }
        new ImageDialogs().showImageDialog(owner.syncResult.manager.getContextRef().get(),
                R.drawable.transfer_prog_img,
                owner.syncResult.manager.getContextRef().get().getResources().getString(R.string.dialog_transfer_end_title),
                owner.syncResult.manager.getContextRef().get().getResources().getString(R.string.dialog_transfer_end_message));
    }
}
