package app.store.callback;

import android.util.Log;

import app.dialog.ProgressDialog;

public class HintPurchaseFailureListener implements d.i.a.d.n.f_2 {
    public final HintStoreFragment host;
    public final ProgressDialog progressDialog;

    public HintPurchaseFailureListener(HintStoreFragment hintStoreFragment, ProgressDialog progressDialog2) {
        host = hintStoreFragment;
        progressDialog = progressDialog2;
    }

    @Override
    public void a(Exception e) {
        Log.d("sdajhfudksafgd12", "onFailure: " + e.getMessage());
        this.progressDialog.a();
    }
}
