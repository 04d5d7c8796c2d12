/*
 * Handles the result of one progress entry's write. On success it marks that app and course as
 * synced in ProgressSyncTask and passes the entry key to uploadToServer; a failed write leaves
 * both untouched.
 */
package app.sync;

import app.progress.model.LevelScore;

public class SaveCompleteListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {

    //variables
    public final ProgressUploadThread uploader;
    public final LevelScore entry;
    public final String entryKey;

    //constructor
    public SaveCompleteListener(ProgressUploadThread uploader, LevelScore entry, String entryKey) {
        this.uploader = uploader;
        this.entry = entry;
        this.entryKey = entryKey;
    }


    @Override
    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
        if (task.isSuccessful()) {
            ProgressSyncTask.markAbcSubtopicSynced(uploader.owner, entry.getApp(), entry.getCourse());
            ProgressSyncTask.uploadToServer(uploader.owner, entryKey);
        }
    }

}
