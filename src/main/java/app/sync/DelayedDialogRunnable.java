/*
 * Posts a TransferEndRunnable one second later on a Handler bound to the calling thread's looper,
 * passing along the save task.
 */
package app.sync;

import android.os.Handler;

public class DelayedDialogRunnable implements Runnable {
    final SyncManager2.LocalSaveTask syncResult;

    DelayedDialogRunnable(SyncManager2.LocalSaveTask syncResult) {
        this.syncResult = syncResult;
    }

    @Override
    public void run() {
        new Handler().postDelayed(new TransferEndRunnable(this), 1000);
    }
}
