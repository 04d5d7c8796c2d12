/*
 * Tap handler for the fourth buy button, which only the type 2 row has. It passes the row's type
 * and the catalog's item at index 3 to the StoreHintsAdapter's option listener.
 */
package app.store.adapter;

import android.view.View;

import app.store.model.purchase.ItemCatalog;
import app.util.TouchFeedbackListener;

public class BuyOptionClickListener3 implements TouchFeedbackListener.OnTapListener {

    public final StoreHintsAdapter adapter;
    /**
     * Receives the row's view type from StoreHintsAdapter, not its adapter position, and is passed
     * on as the first argument of onOptionClick.
     */
    public final int position;
    public final ItemCatalog item;

    public BuyOptionClickListener3(StoreHintsAdapter adapter, int position, ItemCatalog item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public boolean onTap(View v) {
        if (StoreHintsAdapter.getListener(adapter) != null) {
            // The catalog must hold at least four items, or get(3) throws; the tap is ignored
            // while no listener is set.
            StoreHintsAdapter.getListener(adapter).onOptionClick(position, item.getItems().get(3));
        }
        return false;
    }
}
