/*
 * This callback handles the result of the IN_GAME_PURCHASE callable started by
 * HintStoreFragment.buyWithFlowers. A successful response whose map holds "data" equal to "ok"
 * shows a success dialog naming the hint count. Any other successful response shows a generic
 * error dialog.
 */
package app.store.callback;

import android.util.Log;

import com.norvotix.R;

import app.dialog.InfoDialogs;
import app.dialog.ProgressDialog;
import app.store.model.purchase.PurchaseItem;

import java.util.HashMap;

public class HintPurchaseCallback implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.functions.HttpsCallableResult> {
    public final HintStoreFragment host;
    public final ProgressDialog progressDialog;
    public final int hintType;
    public final PurchaseItem hintOffer;

    public HintPurchaseCallback(HintStoreFragment hintStoreFragment, ProgressDialog progressDialog, int hintType, PurchaseItem purchaseItem) {
        this.host = hintStoreFragment;
        this.progressDialog = progressDialog;
        this.hintType = hintType;
        this.hintOffer = purchaseItem;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.functions.HttpsCallableResult> task) {
        // A failed task only logs and returns. HintPurchaseFailureListener, registered on the same
        // task, closes the progress dialog.
        if (!task.isSuccessful()) {
            Log.d("sdajhfudksafgd12", "getException: " + task.getException());
            return;
        }
        this.progressDialog.dismiss();
        if (task.getResult() == null || task.getResult().getData() == null) {
            Log.d("sdajhfudksafgd12", "Error getData == null");
            return;
        }
        Log.d("sdajhfudksafgd12", task.getResult().getData().toString());
        // The code expects the callable to return a map; any other result type throws
        // ClassCastException here.
        HashMap hashMap = (HashMap) task.getResult().getData();
        // String.valueOf compares by text, so any value whose string form is "ok" counts as
        // success.
        if (hashMap.containsKey("data") && String.valueOf(hashMap.get("data")).equals("ok")) {
            // Hint type 4 picks the easy-hint wording and any other type the smart-hint wording;
            // getIndex fills the placeholder.
            new app.dialog.InfoDialogs()
                    .showInfoDialog(HintStoreFragment.getHostContext(host),
                            this.host.getString(R.string.store_hints_by_dialog_success_title),
                            this.host.getString(this.hintType == 4 ? R.string.store_hints_by_dialog_success_message_easy : R.string.store_hints_by_dialog_success_message_smart, String.valueOf(this.hintOffer.getIndex()))
                    );
            return;
        }
        new app.dialog.InfoDialogs()
                .showInfoDialog(HintStoreFragment.getHostContext(this.host),
                        HintStoreFragment.getHostContext(this.host).getResources().getString(R.string.dialog_wrong_title),
                        HintStoreFragment.getHostContext(this.host).getString(R.string.promo_code_result_unexpected_error_code)
                );
    }
}
