/*
 * Receives the subscription records requested by HotOfferDialog.show, then shows the dialog and
 * binds its prices. action carries show's from_menu flag.
 */
package app.dialog;

import android.app.Activity;

import app.store.model.PurchaseRecord;
import app.util.BillingManager;

import java.util.ArrayList;

public class HotOfferProductsCallback implements BillingManager.SubscriptionsListener {
    private final HotOfferDialog owner;
    private final boolean action;

    HotOfferProductsCallback(HotOfferDialog owner, boolean action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onSubscriptions(ArrayList<PurchaseRecord> records) {
        if (((Activity) HotOfferDialog.getContext(owner)).isFinishing()) {
            return;
        }
        // Only a result of exactly two records shows the offer. Any other count, or null, leaves
        // the dialog hidden.
        if (records != null && !records.isEmpty() && records.size() == 2) {
            if (action) (new DialogShower()).show(true, HotOfferDialog.getDialog(owner));
            else HotOfferDialog.getDialog(owner).show();
            // Index 1 becomes the monthly record and index 0 the yearly one, matching the SKU
            // order in show. The dialog is shown before prices are bound.
            owner.bindPrices(records.get(1), records.get(0));
        }
    }

    @Override
    public void onError(String error) {

    }
}
