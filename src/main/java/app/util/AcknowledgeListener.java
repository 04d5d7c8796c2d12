/*
 * Receives the billing library's acknowledgement answer and writes only its response code to the
 * debug log.
 */
package app.util;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/**
 * Logs the answer to a purchase acknowledgement.
 */
public class AcknowledgeListener implements AcknowledgePurchaseResponseListener {
    public final BillingManager billing;

    public AcknowledgeListener(BillingManager billing) {
        this.billing = billing;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        // The bare numeric code is logged. For example, 0 is OK in the billing library.
        Log.d("inAppBilling", "onAcknowledgePurchaseResponse: " + result.getResponseCode());
    }
}
