package app.store.adapter;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * Manage button under the subscription rows: opens the store's subscription page for the SKU. The
 * note (a payment problem or hold) is kept with it.
 */
public class ManageSubscriptionClickListener implements TouchFeedbackListener.OnTapListener {

    public final StoreAdapter owner;
    public final String note;
    public final String sku;

    public ManageSubscriptionClickListener(StoreAdapter owner, String note, String sku) {
        this.owner = owner;
        this.note = note;
        this.sku = sku;
    }

    @Override
    public boolean onTap(View v) {
        // Opens the page for the sku set when the row was bound.
        owner.openSubscriptionPage(sku);
        return false;
    }
}
