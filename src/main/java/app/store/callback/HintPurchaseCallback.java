package app.store.callback;

import android.util.Log;

import com.norvotix.R;

import app.dialog.InfoDialogs;
import app.dialog.ProgressDialog;
import app.store.model.purchase.PurchaseItem;

import java.util.HashMap;

public class HintPurchaseCallback implements d.i.a.d.n.e_2<d.i.e.k.q> {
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
    public void a(d.i.a.d.n.k_2<d.i.e.k.q> task) {
        if (!task.e()) {
            Log.d("sdajhfudksafgd12", "getException: " + task.a());
            return;
        }
        this.progressDialog.a();
        if (task.b() == null || task.b().a() == null) {
            Log.d("sdajhfudksafgd12", "Error getData == null");
            return;
        }
        Log.d("sdajhfudksafgd12", task.b().a().toString());
        HashMap hashMap = (HashMap) task.b().a();
        if (hashMap.containsKey("data") && String.valueOf(hashMap.get("data")).equals("ok")) {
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
