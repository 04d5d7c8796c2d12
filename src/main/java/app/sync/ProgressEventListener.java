/*
 * Realtime Database value listener that decides what to do with stored progress for one level and
 * course of a PhraseSyncManager.SyncTask. An empty snapshot finishes the task for that level and
 * course. A non-empty one goes to the task when the manager is finished or mode is 4; otherwise it
 * triggers a one-time confirmation dialog, and once that dialog has been shown it only reports
 * onDownloaded with false.
 */
package app.sync;

import android.util.Log;

import app.util.PreferenceStore;
import app.dialog.MessageDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class ProgressEventListener implements ValueEventListener {
    public final PhraseSyncManager.SyncTask owner;
    public final int mode;
    public final int level;
    public final int course;

    public ProgressEventListener(PhraseSyncManager.SyncTask owner, int mode, int level, int course) {
        this.owner = owner;
        this.mode = mode;
        this.level = level;
        this.course = course;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        Log.d("roeihfieolref", dataSnapshot.toString());
        if (dataSnapshot.getValue() != null) {
            if (PhraseSyncManager.isFinished(owner.manager) || mode == 4) {
                owner.handleRecords(dataSnapshot, level, course);
            } else if (!PreferenceStore.isOldProgressDialogShown(PhraseSyncManager.getContextRef(owner.manager).get()
            )) {
                // The shown flag is stored, and the op setting uploaded with 1.0, before the
                // dialog appears, so later snapshots skip this branch whatever the user picks.
                PreferenceStore.markOldProgressDialogShown(PhraseSyncManager.getContextRef(owner.manager).get());
                new UserDataSync().uploadSettingValue(PhraseSyncManager.getContextRef(owner.manager).get(), "op",
                        1.0f
                );
                MessageDialog confirmDialog = new MessageDialog(PhraseSyncManager.getContextRef(owner.manager).get()
                );
                confirmDialog.showDialog("", "", "", "", false);
                // The dialog's listener gets this listener and the current snapshot; nothing else
                // is done with the snapshot on this path.
                confirmDialog.setListeners(new SyncDialogListener(this, dataSnapshot));
            } else if (PhraseSyncManager.getListenerHolder(owner.manager) != null
                    && PhraseSyncManager.getListenerHolder(owner.manager).getListener()
                    != null) {
                PhraseSyncManager.getListenerHolder(owner.manager).getListener()
                        .onDownloaded(level, course, false);
            }
        } else {
            owner.finish(level, course);
        }
    }

    @Override
    public void onCancelled(DatabaseError dataError) {
        // Reports false the same way as the branch taken after the dialog has been shown, guarded
        // against a missing listener holder or listener.
        if (PhraseSyncManager.getListenerHolder(owner.manager) != null
                && PhraseSyncManager.getListenerHolder(owner.manager).getListener()
                != null) {
            PhraseSyncManager.getListenerHolder(owner.manager).getListener()
                    .onDownloaded(level, course, false);
        }
        Log.d("roeihfieolref", course + " " + dataError.getCode() + " " + dataError.getMessage());
    }
}
