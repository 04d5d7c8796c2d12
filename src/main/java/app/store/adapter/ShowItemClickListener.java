package app.store.adapter;

import android.view.View;

import app.store.holders.PurchaseOptionHolder;
import app.store.model.catalog.StoreItem;
import app.util.PreferenceStore;
import app.util.TouchFeedbackListener;

/**
 * Tap handler for the one-language button of a pack card: the counterpart of HintBuyClickListener.
 * It collapses the move view, rebinds the card as tab 1 and remembers tab 1 as the last store tab.
 */
public class ShowItemClickListener implements TouchFeedbackListener.OnTapListener {

    public final StoreAdapter owner;
    public final PurchaseOptionHolder item;
    public final StoreItem option;

    public ShowItemClickListener(StoreAdapter owner, PurchaseOptionHolder item, StoreItem option) {
        this.owner = owner;
        this.item = item;
        this.option = option;
    }

    @Override
    public boolean onTap(View v) {
        // First the move view collapses, then the card is rebound as tab 1, then tab 1 is saved so
        // the store reopens on it.
        owner.animateWeight(item.getMoveView(), 0.0f);
        owner.bindCardContent(item, option, 1, true);
        PreferenceStore.setStoreLastTab(owner.context, 1);
        return false;
    }
}
