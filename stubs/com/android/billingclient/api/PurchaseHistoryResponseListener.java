// Stand-in for the Billing Library's PurchaseHistoryResponseListener (com.android.billingclient:billing).
package com.android.billingclient.api;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult result, java.util.List<PurchaseHistoryRecord> records);
}
