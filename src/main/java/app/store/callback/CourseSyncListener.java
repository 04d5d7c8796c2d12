/*
 * Reacts to a subscription list arriving from the billing manager by hiding the store's loader and
 * then refreshing its list. The delivered list is not read, and errors are ignored.
 */
package app.store.callback;

import app.store.model.PurchaseRecord;
import app.util.BillingManager;

import java.util.ArrayList;

public class CourseSyncListener implements BillingManager.SubscriptionsListener {

    public final CoursesTabFragment store;

    public CourseSyncListener(CoursesTabFragment store) {
        this.store = store;
    }

    @Override
    public void onSubscriptions(ArrayList<PurchaseRecord> subscriptions) {
        CoursesTabFragment.hideLoader(store);
        CoursesTabFragment.refreshList(store);
    }

    @Override
    public void onError(String error) {

    }
}
