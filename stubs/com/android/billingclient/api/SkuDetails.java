// Stand-in for the Billing Library's SkuDetails (com.android.billingclient:billing): a product of the
// stand-in's catalogue, read from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String json;
    private final JSONObject product;

    public SkuDetails(String json) throws JSONException {
        this.json = json;
        this.product = new JSONObject(json);
    }

    public String getSku() {
        return product.optString("productId");
    }

    public String getTitle() {
        return product.optString("title");
    }

    public String getDescription() {
        return product.optString("description");
    }

    public String getPrice() {
        return product.optString("price");
    }

    public long getPriceAmountMicros() {
        return product.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return product.optString("price_currency_code");
    }

    public long getIntroductoryPriceAmountMicros() {
        return product.optLong("introductoryPriceAmountMicros");
    }

    /** The form the app stores and reads back inside braces. */
    @Override
    public String toString() {
        return "SkuDetails: " + json;
    }
}
