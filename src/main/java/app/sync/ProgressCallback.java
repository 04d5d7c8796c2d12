/*
 * Passes CourseSyncTask results to the owner's holder callback: a finished sync forwards its flag
 * and a cancelled one reports false. Both do nothing when holder or its callback is null.
 */
package app.sync;

public class ProgressCallback implements CourseSyncTask.SyncListener {
    public final SyncManager owner;

    public ProgressCallback(SyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSyncFinished(boolean syncFlag) {
        if (owner.holder != null && owner.holder.callback != null) {
            owner.holder.callback.onSyncResult(syncFlag);
        }
    }

    @Override
    public void onSyncCancelled() {
        if (owner.holder != null && owner.holder.callback != null) {
            owner.holder.callback.onSyncResult(false);
        }
    }
}
