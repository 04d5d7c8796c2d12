package app.more.menu;

import android.util.Log;

import androidx.annotation.NonNull;

import app.dialog.ProgressDialog;

import d.i.a.d.n.f_2;

/**
 * Logs the failure and closes the progress dialog; no status is shown to the user.
 */
public class RestoreFailureListener implements f_2 {

    public final RestorePurchaseFragment owner;
    public final ProgressDialog dialog;

    public RestoreFailureListener(RestorePurchaseFragment owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void a(@NonNull Exception e) {
        Log.d("fdvrevfdverrestore", "onFailure: " + e.getMessage());
        dialog.dismiss();
    }
}
