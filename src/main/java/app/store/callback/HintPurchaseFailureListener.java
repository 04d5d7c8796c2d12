/*
 * This is the failure half of the IN_GAME_PURCHASE call. It logs the exception message and closes
 * the progress dialog that buyWithFlowers opened, which the completion callback leaves open on
 * failure.
 */
package app.store.callback;

import android.util.Log;

import app.dialog.ProgressDialog;

public class HintPurchaseFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    public final HintStoreFragment host;
    public final ProgressDialog progressDialog;

    public HintPurchaseFailureListener(HintStoreFragment hintStoreFragment, ProgressDialog progressDialog2) {
        host = hintStoreFragment;
        progressDialog = progressDialog2;
    }

    @Override
    public void onFailure(Exception e) {
        Log.d("sdajhfudksafgd12", "onFailure: " + e.getMessage());
        this.progressDialog.dismiss();
    }
}
