/*
 * Tap callback bound to the transfer fragment, which reads the shared sync manager's syncRunning
 * flag before it acts.
 */
package app.more.menu;

import app.util.TouchFeedbackListener;

//Starts the transfer when no sync is running
public class SyncCheckClickListener implements TouchFeedbackListener.OnTapListener {


    private final TransferFragment owner;

    public SyncCheckClickListener(final TransferFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(android.view.View view) {
        if (!owner.getSyncManager().syncRunning)
            owner.callStartTransfer();

        // Returns false for every tap, whether or not a transfer was started.
        return false;
    }

}
