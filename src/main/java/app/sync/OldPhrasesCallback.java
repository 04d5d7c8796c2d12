/*
 * Receives PhraseSyncManager events for the old-phrase download on behalf of a SyncManager2 save
 * task. Both a finished download and a cancel call finishDownloadFor(courseId), so the save task
 * continues either way. A change is folded into the manager's newDataExists flag.
 */
package app.sync;

import android.util.Log;

public class OldPhrasesCallback implements PhraseSyncManager.SyncListener {
    private final SyncManager2.LocalSaveTask holder;

    OldPhrasesCallback(SyncManager2.LocalSaveTask holder) {
        this.holder = holder;
    }

    @Override
    public boolean onDownloaded(int levelId, int courseId, boolean changed) {
        holder.manager.setNewDataExists(holder.manager.isNewDataExists() || changed);
        Log.d("firebaseSynchron", "Course: " + levelId + " AppID: " + courseId + " onDownloaded old Phrases");
        holder.finishDownloadFor(courseId);
        return false;
    }

    @Override
    public boolean onStartDownload(int levelId, int courseId) {
        Log.d("firebaseSynchron", "Course: " + levelId + " AppID: " + courseId + " onStartDownload old Phrases");
        return false;
    }

    @Override
    public void onProgress(int partProgress) {
        // Progress is forwarded as step 3 only during stage 4. In other stages it is dropped.
        if(holder.getStage() == 4){
            SyncManager2.reportProgress(holder.manager, 3, holder.getLanguageId(), partProgress);
        }
    }

    @Override
    public boolean onCancel(int levelId, int courseId) {
        Log.d("firebaseSynchron", "Course: " + levelId + " AppID: " + courseId + " onCancel old Phrases");
        holder.finishDownloadFor(courseId);
        return false;
    }
}
