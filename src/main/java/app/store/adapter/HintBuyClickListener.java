/*
 * On tap, it animates the purchase option card's move view to a weight of 1.0. It then rebinds the
 * card for this StoreItem with the arguments 2 and true, and stores 2 as the last store tab in
 * preferences.
 */
package app.store.adapter;

import android.view.View;

import app.store.holders.PurchaseOptionHolder;
import app.store.model.catalog.StoreItem;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

public class HintBuyClickListener implements TouchFeedbackListener.OnTapListener {

    public final StoreAdapter owner;
    public final PurchaseOptionHolder item;
    public final StoreItem option;

    public HintBuyClickListener(StoreAdapter owner, PurchaseOptionHolder item, StoreItem option) {
        this.owner = owner;
        this.item = item;
        this.option = option;
    }

    @Override
    public boolean onTap(View v) {
        owner.animateWeight(item.getMoveView(), 1.0f);
        owner.bindCardContent(item, option, 2, true);
        // Persists the same tab value, 2, that was just passed to bindCardContent, so the saved
        // tab matches the card as rebound.
        PreferenceStore.setStoreLastTab(owner.context, 2);
        return false;
    }
}
