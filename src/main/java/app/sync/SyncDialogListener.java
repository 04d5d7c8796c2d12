/*
 * Handles the two choices of a dialog raised during a phrase sync. Positive reports onCancel for
 * the held level and course. Negative marks the manager finished and processes the held snapshot
 * through handleRecords.
 */
package app.sync;

import app.dialog.MessageDialog;

import com.google.firebase.database.DataSnapshot;

public class SyncDialogListener implements MessageDialog.ChoiceListener{
    private final ProgressEventListener syncCallback;
    private final DataSnapshot node;

    SyncDialogListener(ProgressEventListener syncCallback, DataSnapshot node) {
        this.syncCallback = syncCallback;
        this.node = node;

    }

    @Override
    public boolean onPositive() {
        if (PhraseSyncManager.getListenerHolder(syncCallback.owner.manager) != null && PhraseSyncManager.getListenerHolder(syncCallback.owner.manager).getListener() != null) {
            PhraseSyncManager.getListenerHolder(syncCallback.owner.manager).getListener().onCancel(syncCallback.level, syncCallback.course);
        }
        return false;
    }

    @Override
    public boolean onNegative() {
        syncCallback.owner.manager.setFinished(true);
        syncCallback.owner.handleRecords(node, syncCallback.level, syncCallback.course);
        return false;
    }
}
