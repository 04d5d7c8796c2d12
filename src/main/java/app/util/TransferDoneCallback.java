/*
 * Runs the follow-up steps once a legacy progress transfer reports done: it clears stats files,
 * flips the old-app sync and upload flags, starts a ProgressSyncTask and, when a progress rewrite
 * is pending, starts the word progress transfer; progress reports are ignored.
 */
package app.util;

import app.progress.ProgressTransfer;
import app.sync.ProgressSyncTask;

public class TransferDoneCallback implements ProgressTransfer.ProgressCallback {
    public final LegacyProgressMigrator.ProgressMigrationTask callback;

    public TransferDoneCallback(LegacyProgressMigrator.ProgressMigrationTask callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(int percentDone) {
    }

    @Override
    public void onDone() {
        callback.cleanupStatsFiles();
        PreferenceStore.setNeedsOldAppSync(callback.getContextRef().get(), false);
        PreferenceStore.setNeedsOldAppDataUpload(callback.getContextRef().get(), true);
        ProgressSyncTask progressSyncTask = new ProgressSyncTask(callback.getContextRef().get());
        progressSyncTask.execute(AppUtils.getLanguageId(callback.getContextRef().get()), 2, 3);
        if (PreferenceStore.needsProgressRewrite(callback.getContextRef().get())) {
            // Both rewrite flags are cleared before the transfer starts, so a later check of
            // needsProgressRewrite will not start it again.
            PreferenceStore.clearProgressRewriteNeeded(callback.getContextRef().get());
            PreferenceStore.clearProgressRewriteV2Needed(callback.getContextRef().get());
            callback.migrator.runWordProgressTransfer(callback.getContextRef().get());
        }
    }
}
