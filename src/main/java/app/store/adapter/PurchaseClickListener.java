/*
 * On tap, it hands the SkuDetails given at construction to onPurchaseRequested on the
 * StoreAdapter's listener; with no listener set, the tap is ignored.
 */
package app.store.adapter;

import android.view.View;

import com.android.billingclient.api.SkuDetails;

import app.util.TouchFeedbackListener;

public class PurchaseClickListener implements TouchFeedbackListener.OnTapListener {

    public final StoreAdapter owner;
    public final boolean enabled;
    public final String label;
    public final SkuDetails skuDetails;

    public PurchaseClickListener(StoreAdapter owner, boolean enabled, String label, SkuDetails skuDetails) {
        this.owner = owner;
        this.enabled = enabled;
        this.label = label;
        this.skuDetails = skuDetails;
    }

    @Override
    public boolean onTap(View v) {
        // The listener is looked up through owner on every tap, so a listener assigned after this
        // handler was created is still reached.
        if (owner.listener != null) {
            owner.listener.onPurchaseRequested(skuDetails);
        }
        return false;
    }
}
