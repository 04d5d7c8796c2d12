package app.util;

import android.util.Log;

/**
 * When the in-app products are known, asks the billing client for the purchase history, which
 * BillingManager then checks and records.
 */
public class BillingCallbackImpl implements BillingManager.ReadyListener {
    public final BillingManager billing;

    public BillingCallbackImpl(BillingManager billing) {
        this.billing = billing;
    }

    /**
     * Only logs; no retry or user-facing report happens here.
     */
    @Override
    public void onFailed() {
        Log.d("inAppBilling", "billing not ready");
    }

    /**
     * Runs once the in-app product details have arrived. Asks for the in-app purchase history,
     * with BillingManager receiving the response.
     */
    @Override
    public void onReady() {
        billing.billingClient.queryPurchaseHistoryAsync("inapp", billing);
    }
}
