/*
 * Logs the outcome of an asynchronous Play Billing consume call started by PurchaseConsumer,
 * writing the response code and purchase token to the debug log; nothing else happens, whatever
 * the result.
 */
package app.util;

import android.util.Log;

public class ConsumeLogListener
implements com.android.billingclient.api.ConsumeResponseListener {
    public final PurchaseConsumer consumer;

    public ConsumeLogListener(PurchaseConsumer purchaseConsumer) {
        this.consumer = purchaseConsumer;
    }

    @Override
    public void onConsumeResponse(com.android.billingclient.api.BillingResult result, String purchaseToken) {
        // The message reads like "onConsumeResponse 0 <token>" for a successful consume.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onConsumeResponse ");
        stringBuilder.append(result.getResponseCode());
        stringBuilder.append(" ");
        stringBuilder.append(purchaseToken);
        Log.d((String)"inAppBilling", (String)stringBuilder.toString());
    }
}
