/*
 * Subscription listener for the yearly offers requested by DashboardActivity.loadPurchaseOptions.
 * With the activity still referenced and exactly two items returned, it compares twelve times the
 * first item's price with the second item's price. It opens an NpsOfferDialog of offer type 1 only
 * when the first is more than 1.1 times the second, and ignores errors.
 */
package app.auth;

import android.content.Context;

import app.store.model.PurchaseRecord;
import app.util.BillingManager;
import app.util.PreferenceStore;
import app.dialog.NpsOfferDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SubscriptionDetailsListener implements BillingManager.SubscriptionsListener {
    public final WeakReference activityRef;
    public final DashboardActivity activity;

    public SubscriptionDetailsListener(DashboardActivity activity, WeakReference weakReference) {
        this.activity = activity;
        this.activityRef = weakReference;
    }

    @Override
    public void onSubscriptions(ArrayList<PurchaseRecord> subscriptionItems) {
        if (activityRef.get() != null &&
                subscriptionItems != null) {
            if (subscriptionItems.size() == 2) {
                long price6m = 12 * subscriptionItems.get(0).getDetails().getPriceAmountMicros();
                long discPrice12m = subscriptionItems.get(1).getDetails().getIntroductoryPriceAmountMicros();
                // The regular price replaces the introductory one when that is 0 or when
                // isNotPurchased returns false for the SKU.
                if (discPrice12m == 0 || !PreferenceStore.isNotPurchased((Context) activityRef.get(), subscriptionItems.get(1).getDetails().getSku()))
                    discPrice12m = subscriptionItems.get(1).getDetails().getPriceAmountMicros();
                // Example: 9,990,000 micros times 12 is 119,880,000; against 59,990,000 the limit
                // is 65,989,000, so the dialog shows.
                if (price6m > 1.1f * discPrice12m) {
                    //show dialog
                    NpsOfferDialog npsOfferDialog = new NpsOfferDialog((Context) activityRef.get());
                    npsOfferDialog.setOfferType(1);
                    npsOfferDialog.setOfferItems(subscriptionItems);
                    npsOfferDialog.show(false);
                }
            }
        }
    }

    @Override
    public void onError(String message) {

    }
}
