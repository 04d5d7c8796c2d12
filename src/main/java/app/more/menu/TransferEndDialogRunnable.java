/*
 * Shows the end-of-transfer image dialog with its title and message. It reaches the context
 * through parent.owner.handler.screen; TransferEndRunnable posts it to the UI thread, and it reads
 * that context again when it runs.
 */
package app.more.menu;

import com.norvotix.R;

import app.dialog.ImageDialogs;

public class TransferEndDialogRunnable implements Runnable {

    private final TransferEndRunnable parent;

    public TransferEndDialogRunnable(final TransferEndRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        new ImageDialogs().showImageDialog(parent.owner.handler.screen.getContext(), R.drawable.transfer_prog_img, parent.owner.handler.screen.getContext().getResources().getString(R.string.dialog_transfer_end_title), parent.owner.handler.screen.getContext().getResources().getString(R.string.dialog_transfer_end_message));
    }

}
