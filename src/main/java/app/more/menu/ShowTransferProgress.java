/*
 * Switches the transfer screen to its in-progress state: it reveals the progress area, sets the
 * in-progress message and refreshes the UI.
 */
package app.more.menu;

import com.norvotix.R;

public class ShowTransferProgress implements Runnable {
    public final TransferFragment screen;

    public ShowTransferProgress(TransferFragment screen2) {
        this.screen = screen2;
    }

    @Override
    public void run() {
        // Visibility 8 is GONE and 0 is VISIBLE, so only a gone container is shown and an
        // invisible one is left as it is.
        if (!(TransferFragment.getProgressContainer(this.screen) == null || TransferFragment.getProgressContainer(this.screen).getVisibility() != 8)) {
            TransferFragment.getProgressContainer(this.screen).setVisibility(0);
        }
        if (TransferFragment.getContentText(this.screen) != null) {
            TransferFragment.getContentText(this.screen).setText(this.screen.getResources().getString(R.string.transfer_message_in_progress));
        }
        TransferFragment.callUpdateUi(this.screen);
    }
}
