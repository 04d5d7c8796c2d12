/*
 * Billing subscriptions listener that decides whether to show an offer dialog comparing two
 * offered items. It reads both prices in micros. For the second item it uses the introductory
 * price only when one exists and the SKU is still reported as unpurchased. It opens the dialog
 * with offer type 1 when the first item's scaled price is more than ten percent above the second.
 * Errors are ignored.
 */
package app.auth;

import android.content.Context;

import app.store.model.PurchaseRecord;
import app.dialog.NpsOfferDialog;
import app.util.BillingManager;
import app.util.PreferenceStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FlowerUpdateCallback implements BillingManager.SubscriptionsListener {
    public final WeakReference activityRef;
    public final DashboardActivity owner;

    public FlowerUpdateCallback(DashboardActivity owner, WeakReference activityRef) {
        this.owner = owner;
        this.activityRef = activityRef;
    }

    @Override
    public void onSubscriptions(ArrayList<PurchaseRecord> offeredItems) {
        // Needs a live activity and exactly two items, so an empty list or any other count shows
        // nothing.
        if (activityRef.get() == null || offeredItems == null || offeredItems.size() != 2)
            return;
        // The first item's price multiplied by six, in micros; for example 2,000,000 becomes
        // 12,000,000.
        long option1Half = offeredItems.get(0).getDetails().getPriceAmountMicros() * 6L;
        // Uses the regular price when the introductory price is zero or PreferenceStore says the
        // SKU is not unpurchased; otherwise it uses the introductory price.
        long flowerDaily = offeredItems.get(1).getDetails().getIntroductoryPriceAmountMicros() == 0 ||
                !PreferenceStore.isNotPurchased((Context) activityRef.get(), offeredItems.get(1).getDetails().getSku()) ?
                offeredItems.get(1).getDetails().getPriceAmountMicros() : offeredItems.get(1).getDetails().getIntroductoryPriceAmountMicros();
        // Show the offer only when the first item costs more than 10% above the second one
        if (option1Half > flowerDaily * 1.1f) {
            // Reached for example when option1Half is 12,000,000 and flowerDaily is 10,000,000,
            // because 12,000,000 exceeds 11,000,000.
            NpsOfferDialog dialog = new NpsOfferDialog((Context) activityRef.get());
            dialog.setOfferType(1);
            dialog.setOfferItems(offeredItems);
            dialog.show(false);
        }
    }

    /**
     * A failed billing query is swallowed, so no dialog appears.
     */
    @Override
    public void onError(String message) {
    }
}
