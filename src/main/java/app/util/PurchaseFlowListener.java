/*
 * Runs once the billing connection is set up. With response code 0 and an Activity as the
 * manager's context, it builds flow parameters from the sku details and starts the purchase flow.
 * Otherwise the setup result goes to the purchase listener's onError, if the manager holds one.
 */
package app.util;

import android.app.Activity;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

/**
 * Once the billing client is connected, opens the purchase flow for the product, tagged with the
 * user's account id; a failed connection is reported to the purchase listener.
 */
public class PurchaseFlowListener implements BillingClientStateListener {
    public final BillingManager billing;
    public final SkuDetails details;
    public final String accountId;

    public PurchaseFlowListener(BillingManager billing, SkuDetails details, String accountId) {
        this.billing = billing;
        this.details = details;
        this.accountId = accountId;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // The flow can only be started from an Activity, so a code 0 with a non-Activity context
        // also ends in onError, carrying that OK result.
        if (result.getResponseCode() == 0 && billing.context instanceof Activity) {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSkuDetails(details);
            // With a null account id the flow is launched untagged.
            if (accountId != null) {
                builder.setObfuscatedAccountId(accountId);
            }
            billing.billingClient.launchBillingFlow((Activity) billing.context, builder.build());
        } else if (billing.purchaseListeners != null && BillingManager.PurchaseListenerHolder.getListener(billing.purchaseListeners) != null) {
            BillingManager.PurchaseListenerHolder.getListener(billing.purchaseListeners).onError(result);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
