/*
 * Adapts ProgressSyncTask callbacks for a PhraseSyncManager.SyncTask. Completion calls the owner's
 * finish with the two indices captured at construction.
 */
package app.sync;

import app.progress.ProgressSyncTask;

public class ProgressForwarder implements ProgressSyncTask.ProgressCallback {

    //variables
    public final PhraseSyncManager.SyncTask owner;
    public final int firstIndex, secondIndex;

    //constructor
    public ProgressForwarder(PhraseSyncManager.SyncTask owner, int firstIndex, int secondIndex){
        this.owner = owner;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    //methods
    @Override
    public void onDone() {
        owner.finish(firstIndex, secondIndex);
    }

    @Override
    public void onProgress(int progress) {
        // The holder is looked up on each call, and progress is passed on only when both the
        // holder and its listener exist.
        if(PhraseSyncManager.getListenerHolder(owner.manager) != null
                && PhraseSyncManager.getListenerHolder(owner.manager).getListener() != null){
            PhraseSyncManager.getListenerHolder(owner.manager).getListener().onProgress(progress);
        }
    }
}
