/*
 * Starts a price query on the courses store as soon as premium data arrives, and only logs errors.
 */
package app.store.callback;

import android.util.Log;

import app.model3.Node;
import app.util.BillingManager;

public class ReceiptListener implements BillingManager.PremiumListener {

    public final CoursesTabFragment store;

    public ReceiptListener(CoursesTabFragment store) {
        this.store = store;
    }

    @Override
    public void onPremium(Node data) {
        // The Node payload is not inspected; its arrival alone triggers the query.
        CoursesTabFragment.queryPrices(store);
    }

    @Override
    public void onError(String error) {
        Log.d("reormevrer", error);
    }
}
