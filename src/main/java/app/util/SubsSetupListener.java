/*
 * Queries the subscriptions once the billing client finishes setup. On response code 0, the
 * details of the given skus are requested as type "subs"; their SkuQueryListener then saves them
 * as plans and asks for the subscription purchase history. Any other code goes to notifyError
 * under SUBSCRIPTIONS, as its decimal string.
 */
package app.util;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Once the billing client is connected, asks for the details of the given subscriptions.
 */
public class SubsSetupListener implements BillingClientStateListener {
    public final BillingManager billing;
    public final List<String> skus;

    public SubsSetupListener(BillingManager billing, List<String> skus) {
        this.billing = billing;
        this.skus = skus;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() == 0) {
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(new ArrayList<>(skus)).setType("subs").build();
            billing.billingClient.querySkuDetailsAsync(params, new SkuQueryListener(billing, "subs"));
        } else {
            billing.notifyError(BillingManager.ProductType.SUBSCRIPTIONS, String.valueOf(result.getResponseCode()));
        }
    }

    /**
     * A disconnect is ignored; nothing here reconnects or reports it.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }
}
