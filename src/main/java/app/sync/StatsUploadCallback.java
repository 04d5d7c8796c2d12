/*
 * Receives the outcome of the batched stats write from StatsUploadThread. On success it marks each
 * record's level as synced for the task's language and reports a level through onStatsUploaded. On
 * failure it saves timestamps for the whole batch and reports cancellation for the task's language
 * and mode.
 */
package app.sync;

import android.util.Log;

import app.progress.model.ProgressRecord;

public class StatsUploadCallback implements com.google.android.gms.tasks.OnCompleteListener<Void> {

    //variables
    public final StatsUploadThread owner;

    //constructor
    public StatsUploadCallback(StatsUploadThread owner){
        this.owner = owner;
    }

    //methods
    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        if (task.isComplete() && task.isSuccessful()) {
            // After the loop this holds the last record's level; -1 would remain only for an empty
            // list.
            int level = -1;
            for (int i = 0; i < owner.items.size(); i++) {
                ProgressRecord record = (ProgressRecord) owner.items.get(i);
                level = record.getLevel();
                ProgressSyncTask.markWordSynced(owner.owner, ProgressSyncTask.getLanguageId(owner.owner), level);
            }
            Log.d("ferrfeferdsferr", "onComplete " + ProgressSyncTask.getLanguageId(owner.owner) + " " + ProgressSyncTask.getMode(owner.owner));

            ProgressSyncTask.onStatsUploaded(owner.owner, ProgressSyncTask.getLanguageId(owner.owner), ProgressSyncTask.getMode(owner.owner), ProgressSyncTask.getSubtopicId(owner.owner), level);
        } else {
            Log.d("ferrfeferdsferr", "not onComplete start save another TimeStamp!!!  " + task.getException());

            ProgressSyncTask.saveTimestamps(owner.owner, owner.items);
            // The listener is reached through the task's CallbackHolder and may be absent, so both
            // the holder and its listener are checked before onCancel.
            if (ProgressSyncTask.getCallback(owner.owner) != null && ProgressSyncTask.CallbackHolder.getListener(ProgressSyncTask.getCallback(owner.owner)) != null) {
                ProgressSyncTask.CallbackHolder.getListener(ProgressSyncTask.getCallback(owner.owner)).onCancel(ProgressSyncTask.getLanguageId(owner.owner), ProgressSyncTask.getMode(owner.owner));
            }
        }
    }

}
