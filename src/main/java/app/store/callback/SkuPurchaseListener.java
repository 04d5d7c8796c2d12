/*
 * Finishes a purchase that was started from raw SkuDetails, in the same order as
 * PurchaseSuccessListener but without trial logging. It ensures the web dialog is showing, posts a
 * Counter event, re-registers the purchase listener and marks the SKU as purchased.
 */
package app.store.callback;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import app.events.Counter;
import app.util.BillingManager;

import org.greenrobot.eventbus.EventBus;

public class SkuPurchaseListener implements BillingManager.PurchaseListener {

    public final StoreItemClickHandler handler;
    public final SkuDetails sku;

    public SkuPurchaseListener(StoreItemClickHandler handler, SkuDetails sku) {
        this.handler = handler;
        this.sku = sku;
    }

    @Override
    public void onPurchase(Purchase purchase) {

        if (!CoursesTabFragment.getPurchaseHelper(handler.store).isShowing()) {
            CoursesTabFragment.getPurchaseHelper(handler.store).showWebDialog(5);
        }


        EventBus.getDefault().post(new Counter(Counter.defaultValue));

        CoursesTabFragment.registerPurchaseListener(handler.store);
        // The SKU is read from the SkuDetails captured when the purchase was requested.
        CoursesTabFragment.markPurchased(handler.store, sku.getSku());

        Log.d("roiejoierrver", "onUploaded in courses store onPurchaseUploaded");
    }

    @Override
    public void onError(com.android.billingclient.api.BillingResult error) {

    }
}
