/*
 * Runnable that checks whether the screen reached through FlowerSyncRunnable's handler still has a
 * context, and if so posts TransferEndDialogRunnable on that activity's UI thread.
 */
package app.more.menu;

import android.app.Activity;

public class TransferEndRunnable implements Runnable {

    public final FlowerSyncRunnable owner;

    public TransferEndRunnable(FlowerSyncRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The context must be an Activity, or the cast throws ClassCastException; a null context
        // skips the dialog.
        if (owner.handler.screen.getContext() != null)
            ((Activity) owner.handler.screen.getContext()).runOnUiThread(new TransferEndDialogRunnable(this));
    }
}
