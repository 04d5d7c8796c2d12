/*
 * Forwards each option click from the hints adapter, with its product type and item, to
 * HintStoreFragment.purchaseHint for the owning fragment.
 */
package app.store.callback;

import app.store.adapter.StoreHintsAdapter;
import app.store.model.purchase.PurchaseItem;

public class ItemClickForwarder implements StoreHintsAdapter.OnOptionClickListener {

    public final HintStoreFragment owner;

    public ItemClickForwarder(HintStoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onOptionClick(int productType, PurchaseItem item) {
        HintStoreFragment.purchaseHint(owner, productType, item);
    }
}
