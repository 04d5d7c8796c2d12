/*
 * On tap, it passes the product node's details to onPurchaseRequested on the StoreAdapter's
 * listener, and ignores the tap while no listener is set.
 */
package app.store.adapter;

import android.view.View;

import app.model3.Node;
import app.util.TouchFeedbackListener;

public class ProductInfoClickListener implements TouchFeedbackListener.OnTapListener {

    public final StoreAdapter owner;
    public final Node product;

    public ProductInfoClickListener(StoreAdapter owner, Node product) {
        this.owner = owner;
        this.product = product;
    }

    @Override
    public boolean onTap(View v) {
        if (owner.listener != null) {
            // getDetails is called when the tap happens, not when the handler is built, so it
            // returns whatever the node holds at that moment.
            owner.listener.onPurchaseRequested(product.getDetails());
        }
        return false;
    }
}
