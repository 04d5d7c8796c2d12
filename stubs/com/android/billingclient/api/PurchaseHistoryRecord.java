// Stand-in for the Billing Library's PurchaseHistoryRecord (com.android.billingclient:billing), read
// from its JSON. The stand-in client's history is empty.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class PurchaseHistoryRecord {
    private final String json;
    private final JSONObject record;

    /**
     * The signature is dropped, unlike the library's record.
     */
    public PurchaseHistoryRecord(String json, String signature) throws JSONException {
        this.json = json;
        this.record = new JSONObject(json);
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(record.optString("productId"));
        return skus;
    }

    public String getOriginalJson() {
        return json;
    }
}
