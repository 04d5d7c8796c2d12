/*
 * Decides what a tap on a store subscription button does, based on its subscribed flag, purchase
 * record and type. Subscribed buttons open the store's subscription page for the record's SKU. For
 * unsubscribed ones, a SKU of "3" (compared ignoring case) opens the website. Otherwise type 2
 * shows the resubscribe info dialog, and any other type opens the manage dialog through the
 * StoreAdapter.
 */
package app.store.adapter;

import android.view.View;

import com.norvotix.R;

import app.store.model.PurchaseRecord;
import app.util.TouchFeedbackListener;
import app.dialog.InfoDialogs;

public class SubscribeClickListener implements TouchFeedbackListener.OnTapListener {

    public final StoreAdapter owner;
    public final boolean subscribed;
    public final PurchaseRecord purchaseState;
    public final int type;

    public SubscribeClickListener(StoreAdapter owner, boolean subscribed, PurchaseRecord purchaseState, int type) {
        this.owner = owner;
        this.subscribed = subscribed;
        this.purchaseState = purchaseState;
        this.type = type;
    }

    @Override
    public boolean onTap(View v) {
        if (!subscribed) {
            // Compares against the string form of 3; purchaseState and its SKU must be non-null,
            // or this call throws.
            if (purchaseState.getSku().equalsIgnoreCase(String.valueOf(3))) {
                owner.openWebsite();
            } else {
                // Type 2 gets only an informational dialog built from the two resubscribe string
                // resources; it starts no purchase or management flow.
                if (type == 2) {
                    new InfoDialogs().showInfoDialog(owner.context,
                            owner.context.getString(R.string.dialog_store_resubscribe_title),
                            owner.context.getString(R.string.dialog_store_resubscribe_message));
                } else {
                    owner.showManageDialog();
                }
            }
        } else {
            // Passes the record's SKU so the subscription page is opened for that product.
            owner.openSubscriptionPage(purchaseState.getSku());
        }
        return false;
    }
}
