/*
 * Tap handler for the second buy button of a type 4 or 5 hint row. It passes the row's type and
 * the catalog's item at index 1 to the StoreHintsAdapter's option listener.
 */
package app.store.adapter;

import android.view.View;

import app.store.model.purchase.ItemCatalog;
import app.util.TouchFeedbackListener;

public class HintOptionClickListener1 implements TouchFeedbackListener.OnTapListener {

    public final StoreHintsAdapter adapter;
    /**
     * Receives the row's view type from StoreHintsAdapter, not its adapter position, and is passed
     * on as the first argument of onOptionClick.
     */
    public final int position;
    public final ItemCatalog item;

    public HintOptionClickListener1(StoreHintsAdapter adapter, int position, ItemCatalog item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public boolean onTap(View v) {
        if (StoreHintsAdapter.getListener(adapter) != null) {
            // The catalog must hold at least two items, or get(1) throws; the tap is ignored while
            // no listener is set.
            StoreHintsAdapter.getListener(adapter).onOptionClick(position, item.getItems().get(1));
        }
        return false;
    }
}
