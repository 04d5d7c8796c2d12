package app.store.adapter;

import android.view.View;

import app.store.holders.PurchaseOptionHolder;
import app.store.model.catalog.StoreItemDetails;
import app.util.TouchFeedbackListener;

/**
 * Subscribe button of a flower subscription card: reports the card's position and details to the
 * store listener.
 */
public class PositionClickListener implements TouchFeedbackListener.OnTapListener {

    public final StoreAdapter owner;
    public final PurchaseOptionHolder holder;
    public final StoreItemDetails item;

    public PositionClickListener(StoreAdapter owner, PurchaseOptionHolder holder, StoreItemDetails item) {
        this.owner = owner;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onTap(View v) {
        if (owner.listener != null) {
            // The position is read at tap time, so it follows moves since binding; it is -1 once
            // the card is gone. Without a listener the tap is ignored.
            owner.listener.onSubscriptionAction(holder.getAdapterPosition(), item);
        }
        return false;
    }
}
