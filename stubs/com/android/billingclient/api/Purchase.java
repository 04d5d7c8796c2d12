// Stand-in for the Billing Library's Purchase (com.android.billingclient:billing), read from its JSON.
// The stand-in client owns none.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String json;
    private final String signature;
    private final JSONObject purchase;

    public Purchase(String json, String signature) throws JSONException {
        this.json = json;
        this.signature = signature;
        this.purchase = new JSONObject(json);
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(purchase.optString("productId"));
        return skus;
    }

    public String getPurchaseToken() {
        return purchase.optString("purchaseToken");
    }

    public int getPurchaseState() {
        // Gives the raw value, with a default of 0; Play Billing maps 4 to PENDING and any other
        // value to PURCHASED.
        return purchase.optInt("purchaseState");
    }

    public boolean isAcknowledged() {
        return purchase.optBoolean("acknowledged");
    }

    public AccountIdentifiers getAccountIdentifiers() {
        String account = purchase.optString("obfuscatedAccountId", null);
        String profile = purchase.optString("obfuscatedProfileId", null);
        return account == null && profile == null ? null : new AccountIdentifiers(account, profile);
    }

    public String getOriginalJson() {
        return json;
    }

    public String getSignature() {
        return signature;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        /**
         * Drops the result, which Play Billing's PurchasesResult exposes.
         */
        public PurchasesResult(BillingResult result, List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
