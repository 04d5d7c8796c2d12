package app.sync;

import android.util.Log;

import app.util.PreferenceStore;
import app.dialog.MessageDialog;

import d.i.e.e.c_2;
import d.i.e.e.d_2;
import d.i.e.e.z;

/**
 * Handles one snapshot or one error from a read. The mode, level and course it was built with are
 * passed on unchanged to whatever handles the result.
 */
public class ProgressEventListener implements z {
    public final SyncManager.SyncTask owner;
    public final int mode;
    public final int level;
    public final int course;

    public ProgressEventListener(SyncManager.SyncTask owner, int mode, int level, int course) {
        this.owner = owner;
        this.mode = mode;
        this.level = level;
        this.course = course;
    }

    @Override
    public void a(c_2 dataSnapshot) {
        Log.d("roeihfieolref", dataSnapshot.toString());
        // A null value means nothing is stored remotely, so the task is finished for this level
        // and course and no records are processed.
        if (dataSnapshot.e() != null) {
            // Mode 4 always processes the records, even while the manager is not finished, and it
            // skips the one-time dialog.
            if (SyncManager.isFinished(owner.manager) || mode == 4) {
                SyncManager.SyncTask.processRecords(owner, dataSnapshot, level, course);
            } else if (!PreferenceStore.isOldProgressDialogShown(SyncManager.getContextRef(owner.manager).get()
            )) {
                PreferenceStore.markOldProgressDialogShown(SyncManager.getContextRef(owner.manager).get());
                new UserDataSync().syncLocalData(SyncManager.getContextRef(owner.manager).get(), "op",
                        1.0f
                );
                // The dialog keeps the snapshot through SyncDialogListener, so the records can
                // still be handled after the user answers.
                MessageDialog confirmDialog = new MessageDialog(SyncManager.getContextRef(owner.manager).get()
                );
                confirmDialog.showDialog("", "", "", "", false);
                confirmDialog.setListeners(new SyncDialogListener(this, dataSnapshot));
            } else if (SyncManager.getListenerHolder(owner.manager) != null
                    && SyncManager.ListenerHolder.getListener(SyncManager.getListenerHolder(owner.manager))
                    != null) {
                SyncManager.ListenerHolder.getListener(SyncManager.getListenerHolder(owner.manager))
                        .onSyncFinished(level, course);
            }
        } else {
            SyncManager.SyncTask.finish(owner, level, course);
        }
    }

    /**
     * A read error still reports the sync as finished for this level and course, so the waiting
     * caller is not left hanging.
     */
    @Override
    public void a(d_2 dataError) {
        if (SyncManager.getListenerHolder(owner.manager) != null
                && SyncManager.ListenerHolder.getListener(SyncManager.getListenerHolder(owner.manager))
                != null) {
            SyncManager.ListenerHolder.getListener(SyncManager.getListenerHolder(owner.manager))
                    .onSyncFinished(level, course);
        }
        Log.d("roeihfieolref", course + " " + dataError.b() + " " + dataError.c());
    }
}
