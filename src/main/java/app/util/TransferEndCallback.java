/*
 * When a progress transfer finishes, replaces one stored notification with a transfer-end notice,
 * refreshes the badge and starts a progress sync; progress reports are ignored.
 */
package app.util;

import android.content.Context;

import app.progress.ProgressTransfer;
import app.sync.ProgressSyncTask;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

public class TransferEndCallback implements ProgressTransfer.ProgressCallback {

    public final LegacyProgressMigrator migrator;
    public final Context context;

    public TransferEndCallback(LegacyProgressMigrator migrator, Context context) {
        this.migrator = migrator;
        this.context = context;
    }

    @Override
    public void onProgress(int percentDone) {
    }

    @Override
    public void onDone() {
        AppUtils.deleteNotifications(context, 2, 5, 0);
        AppUtils.saveNotification(context, 2, 6, 0, context.getString(R.string.dialog_transfer_end_title), context.getString(R.string.dialog_transfer_end_message));
        ((MainActivity) context).updateNotificationBadge();

        ProgressSyncTask progressSyncTask = new ProgressSyncTask(context);
        // Same sync call as TransferDoneCallback: the language id followed by 2 and 3.
        progressSyncTask.execute(AppUtils.getLanguageId(context), 2, 3);
    }
}
