/*
 * Handles the result of consuming a purchase for one SKU. After a successful consume (response
 * code 0) of any of the three lifetime product IDs, it clears the lifetime purchase state held by
 * SubscriptionManager, and it logs the response code and token in every case.
 */
package app.util;

import android.util.Log;

import app.progress.SubscriptionManager;

public class PurchaseConsumeListener
implements com.android.billingclient.api.ConsumeResponseListener {
    public final String sku;
    public final BillingManager billing;

    public PurchaseConsumeListener(BillingManager billingManager, String sku) {
        this.billing = billingManager;
        this.sku = sku;
    }

    @Override
    public void onConsumeResponse(com.android.billingclient.api.BillingResult result, String purchaseToken) {
        // only the lifetime products trigger the reset after a successful consume
        if (result.getResponseCode() == 0 && (this.sku.equalsIgnoreCase("com.fel.premium.lifetime") || this.sku.equalsIgnoreCase("com.fel.premium.lifetime.30off") || this.sku.equalsIgnoreCase("com.fel.premium.lifetime.50off"))) {
            SubscriptionManager.getInstance(BillingManager.getContext(this.billing)).resetLifetimePurchases();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onConsumeResponse isReady: ");
        stringBuilder.append(result.getResponseCode());
        stringBuilder.append(" ");
        stringBuilder.append(purchaseToken);
        Log.d((String)"inAppBilling", (String)stringBuilder.toString());
    }
}
