/*
 * Firebase value listener for a SyncManager2.RemoteFetchTask. Each data change is handed to a new
 * ProgressThread, so parsing and database work run off the callback thread. A cancelled query
 * reports onSyncError and ends the sync for the current context.
 */
package app.sync;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class ProgressListener implements ValueEventListener {

    final SyncManager2.RemoteFetchTask downloadTask;
    final int courseType;
    final int languageId;
    final int mode;

    ProgressListener(SyncManager2.RemoteFetchTask downloadTask, int courseType, int languageId, int mode) {
        this.downloadTask = downloadTask;
        this.courseType = courseType;
        this.languageId = languageId;
        this.mode = mode;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
       new ProgressThread(this, snapshot).start();
    }

    @Override
    public void onCancelled(DatabaseError error) {
        if (SyncManager2.getListenerHolder(downloadTask.manager)  != null && SyncManager2.getListenerHolder(downloadTask.manager).getListener() != null) {
            SyncManager2.getListenerHolder(downloadTask.manager).getListener().onSyncError(languageId, courseType);
        }
        // The sync is finished even when no listener is registered, so the manager is not left
        // waiting on a failed query.
        downloadTask.manager.finishSyncFor(downloadTask.manager.getContextRef().get());
        Log.d("ferrfefer","downloadProgress: onCancelled Get progress " + courseType + " " + error.getCode() + " " + error.getMessage());

    }
}
