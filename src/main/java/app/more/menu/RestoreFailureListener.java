/*
 * Failure handler for the restore request task. It logs the exception message and dismisses the
 * progress dialog.
 */
package app.more.menu;

import android.util.Log;

import androidx.annotation.NonNull;

import app.dialog.ProgressDialog;

import com.google.android.gms.tasks.OnFailureListener;

public class RestoreFailureListener implements OnFailureListener {

    public final RestorePurchaseFragment owner;
    public final ProgressDialog dialog;

    public RestoreFailureListener(RestorePurchaseFragment owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Log.d("fdvrevfdverrestore", "onFailure: " + e.getMessage());
        // Dismissing the dialog here keeps the progress dialog from staying open after an error.
        dialog.dismiss();
    }
}
