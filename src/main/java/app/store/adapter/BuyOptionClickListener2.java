/*
 * Tap handler for the third buy button of a four-option store row. It passes the row's type and
 * the catalog's item at index 2 to the StoreHintsAdapter's option listener.
 */
package app.store.adapter;

import android.view.View;

import app.store.model.purchase.ItemCatalog;
import app.util.TouchFeedbackListener;

public class BuyOptionClickListener2 implements TouchFeedbackListener.OnTapListener {

    public final StoreHintsAdapter adapter;
    /**
     * Receives the row's view type from StoreHintsAdapter, not its adapter position, and is passed
     * on as the first argument of onOptionClick.
     */
    public final int position;
    public final ItemCatalog item;

    public BuyOptionClickListener2(StoreHintsAdapter adapter, int position, ItemCatalog item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public boolean onTap(View v) {
        if (StoreHintsAdapter.getListener(adapter) != null) {
            // The catalog must hold at least three items, or get(2) throws; the tap is ignored
            // while no listener is set.
            StoreHintsAdapter.getListener(adapter).onOptionClick(position, item.getItems().get(2));
        }
        return false;
    }
}
