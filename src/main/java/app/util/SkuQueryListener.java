package app.util;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import app.store.model.PurchaseRecord;

/**
 * Hands the sku details of a query to the sku listener; for in-app products the ready listener is
 * told too, and subscriptions are stored as plans before the purchase history is asked for.
 */
public class SkuQueryListener implements SkuDetailsResponseListener {
    public final BillingManager billing;
    public final String type;

    public SkuQueryListener(BillingManager billing, String type) {
        this.billing = billing;
        this.type = type;
    }

    /**
     * Any type other than "subs" is handled as an in-app product.
     */
    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
        Log.d("inAppBilling", "onSkuDetailsResponse " + type + ": " + result.getResponseCode());
        // On a failed query only the error is reported. Neither the sku listener nor the ready
        // listener is called.
        if (result.getResponseCode() != 0) {
            billing.notifyError(type.equals("subs") ? BillingManager.ProductType.SUBSCRIPTIONS : BillingManager.ProductType.IN_APP, String.valueOf(result.getResponseCode()));
            return;
        }
        // The sku listener sees the details for both types, before any of the type-specific steps
        // below.
        if (billing.listeners != null && BillingManager.ListenerHolder.getSkuListener(billing.listeners) != null && details != null) {
            BillingManager.ListenerHolder.getSkuListener(billing.listeners).onSkus(details);
        }
        if (type.equals("subs")) {
            // the plans are kept with their details, where the subscription screens read them
            ArrayList<PurchaseRecord> plans = new ArrayList<>();
            for (SkuDetails plan : details) {
                // A sku that isInList is tied to the current course language. Any other sku gets
                // course 0.
                int courseId = AppUtils.isInList(plan.getSku()) ? AppUtils.getLanguageId(billing.context) : 0;
                plans.add(new PurchaseRecord(courseId, plan.getSku(), plan, 1, AppUtils.getSubscriptionMonths(plan.getSku()), 0, 0, 0, null, false));
            }
            // The plans are stored before the subscription history is requested, so they exist
            // when BillingManager handles that response.
            billing.storage.saveCourseSubscriptions(plans);
            billing.billingClient.queryPurchaseHistoryAsync("subs", billing);
        } else if (billing.listeners != null && BillingManager.ListenerHolder.getReadyListener(billing.listeners) != null) {
            BillingManager.ListenerHolder.getReadyListener(billing.listeners).onReady();
        }
    }
}
