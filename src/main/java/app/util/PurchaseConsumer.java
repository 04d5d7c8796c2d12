/*
 * Consumes one purchase token once a Play Billing client connection is set up. When setup reports
 * response code 0, it builds ConsumeParams for the token and calls consumeAsync on
 * BillingManager's client, and ConsumeLogListener logs the result.
 */
package app.util;

public class PurchaseConsumer
implements com.android.billingclient.api.BillingClientStateListener {
    public final String purchaseToken;
    public final BillingManager billing;

    public PurchaseConsumer(BillingManager billingManager, String purchaseToken) {
        this.billing = billingManager;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public void onBillingSetupFinished(com.android.billingclient.api.BillingResult result) {
        // A failed setup or a later disconnect does nothing, so the token stays unconsumed and
        // there is no retry.
        if (result.getResponseCode() == 0) {
            com.android.billingclient.api.ConsumeParams.Builder builder = com.android.billingclient.api.ConsumeParams.newBuilder();
            builder.setPurchaseToken(this.purchaseToken);
            com.android.billingclient.api.ConsumeParams params = builder.build();
            BillingManager.getBillingClient(this.billing).consumeAsync(params, new ConsumeLogListener(this));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
