package app.store.adapter;

import android.view.View;

import app.store.model.PurchaseRecord;
import app.store.model.catalog.StoreSection;
import app.util.TouchFeedbackListener;

import java.util.ArrayList;

/**
 * Buy button of a hot offer row (section 4): hands the row's product to the adapter, which passes it on to the store listener or shows
 * the manage dialog.
 */
public class ActionClickListener implements TouchFeedbackListener.OnTapListener {

    public final StoreAdapter owner;
    public final StoreSection section;
    public final ArrayList<PurchaseRecord> products;
    public final int index;

    public ActionClickListener(StoreAdapter owner, StoreSection section, ArrayList<PurchaseRecord> products, int index) {
        this.owner = owner;
        this.section = section;
        this.products = products;
        this.index = index;
    }

    @Override
    public boolean onTap(View v) {
        // The row's product is looked up at tap time. index must still be within products, or get
        // throws.
        owner.onItemSelected(products, products.get(index));
        return false;
    }
}
