// Stand-in for the Billing Library's SkuDetailsResponseListener (com.android.billingclient:billing).
package com.android.billingclient.api;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult result, java.util.List<SkuDetails> details);
}
