/*
 * Progress-transfer callback that, when the transfer ends, swaps a notification entry for a
 * transfer-finished one, refreshes the main screen's badge and starts a progress sync for the
 * current language. Progress updates are ignored, and context must be a MainActivity.
 */
package app.util;

import android.content.Context;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;

import app.util.progress.ProgressTransfer;
import app.util.sync.ProgressSyncTask;

public class TransferCompleteCallback implements ProgressTransfer.ProgressCallback {
    public final LegacyProgressMigrator parent;
    public final Context context;

    public TransferCompleteCallback(LegacyProgressMigrator parent, Context context) {
        this.parent = parent;
        this.context = context;
    }

    @Override
    public void onDone() {
        AppUtils.deleteNotifications(context, 2, 5, 0);
        AppUtils.saveNotification(context, 2, 6, 0,
                context.getString(R.string.dialog_transfer_end_title), context.getString(R.string.dialog_transfer_end_message));

        ((MainActivity) context).updateNotificationBadge();

        // The sync task receives the language id followed by the fixed values 2 and 3.
        Integer[] params = new Integer[3];
        params[0] = AppUtils.getLanguageId(context);
        params[1] = 2;
        params[2] = 3;

        new ProgressSyncTask(context).execute(params);
    }

    @Override
    public void onProgress(int all) {

    }
}
