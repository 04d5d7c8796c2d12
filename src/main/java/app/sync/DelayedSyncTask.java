/*
 * Schedules the sync timeout: when run, it posts a SyncRetryTask to fire ten seconds later.
 */
package app.sync;

import android.os.Handler;

public class DelayedSyncTask implements Runnable {

    public final CourseSyncTask owner;

    public DelayedSyncTask(final CourseSyncTask owner) {

        this.owner = owner;
    }

    @Override
    public void run() {

        // The no-argument Handler binds to the looper of the thread that calls run, so that thread
        // must have one.
        Handler mainHandler = new Handler();
        mainHandler.postDelayed(new SyncRetryTask(this), 10 * 1000);
    }
}
