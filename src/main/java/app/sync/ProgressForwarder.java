package app.sync;

import app.progress.ProgressTask;

/**
 * Forwards a task's progress to the manager's listener; the two indexes are returned to finish()
 * on completion.
 */
public class ProgressForwarder implements ProgressTask.ProgressCallback {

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
        PhraseSyncManager.SyncTask.finish(owner, firstIndex, secondIndex);
    }

    @Override
    public void onProgress(int progress) {
        // The holder can be null when nobody listens, and then progress is dropped.
        if(PhraseSyncManager.getListenerHolder(owner.manager) != null){
            PhraseSyncManager.ListenerHolder.getListener(PhraseSyncManager.getListenerHolder(owner.manager)).onProgress(progress);
        }
    }
}
