/*
 * Receives the outcome of the REPORT_reportmistake call started in ReportItemFragment.sendReport.
 * The progress dialog is dismissed first in both outcomes. On failure an error dialog is shown,
 * with the exception formatted into its message, and nothing else happens. On success dialogOpened
 * is set before the thank-you dialog is shown, so a recreated fragment can show it again.
 */
package app.report;

import android.util.Log;

import com.norvotix.R;

import app.dialog.InfoDialogs;
import app.dialog.ProgressDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.HttpsCallableResult;

public class UploadResultListener implements OnCompleteListener<HttpsCallableResult> {
    public final ReportItemFragment fragment;
    public final ProgressDialog loader;

    public UploadResultListener(ReportItemFragment fragment, ProgressDialog loader) {
        this.fragment = fragment;
        this.loader = loader;
    }

    @Override
    public void onComplete(Task<HttpsCallableResult> task) {
        loader.dismiss();
        if (!task.isSuccessful()) {
            Log.d("fgdshtyrh", "getException: " + task.getException());
            InfoDialogs dialog = new InfoDialogs();
            dialog.showInfoDialog(fragment.context,
                    fragment.getResources().getString(R.string.dialog_wrong_title),
                    fragment.getResources().getString(R.string.dialog_wrong_message, task.getException()));

            return;
        }

        fragment.dialogOpened = true;
        fragment.showThankYouDialog();

        // The returned data is only logged; the thank-you dialog has already been shown whether or
        // not data came back.
        if (task.getResult() != null && task.getResult().getData() != null) {
            Log.d("fgdshtyrh", "upload: " + task.getResult().getData().toString());
        } else {
            Log.d("dsfagrtetbr", "Error getData == null");
        }
    }
}
