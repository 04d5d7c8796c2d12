// Stand-in for the Google Play Billing Library's client (com.android.billingclient:billing; the served
// client can't reach a store on these machines and never calls back). It connects at once, answers
// product details from the catalogue stubs/billing-catalogue.json (the system property
// "norvotix.billing" names another file), owns no purchases and has no purchase history, and ends
// every billing flow with nothing bought. Its callbacks come on the main thread, as the real client's.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; the library's build() throws unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener, which the library's builder refuses by throwing.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    /** The catalogue's products of the asked type, in the order asked; unknown ids are left out. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        BillingResult result = new BillingResult(BillingResponseCode.OK, "");
        List<SkuDetails> found = new ArrayList<>();
        try {
            String path = System.getProperty("norvotix.billing", "stubs/billing-catalogue.json");
            JSONArray products = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getJSONArray("products");
            for (String sku : params.skus) {
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    if (product.getString("productId").equals(sku) && product.getString("type").equals(params.type)) {
                        found.add(new SkuDetails(product.toString()));
                    }
                }
            }
        } catch (Exception e) {
            result = new BillingResult(BillingResponseCode.ERROR, "The product catalogue can't be read: " + e);
            found = null;
        }
        BillingResult answer = result;
        List<SkuDetails> details = found;
        main.post(() -> responseListener.onSkuDetailsResponse(answer, details));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>());
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener historyListener) {
        main.post(() -> historyListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>()));
    }

    /** The flow opens, and the purchases listener then hears that nothing was bought. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult refused = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE,
                "No store takes payments here: " + params.skuDetails.getSku() + " was not bought");
        main.post(() -> listener.onPurchasesUpdated(refused, null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Nothing is owned")));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        main.post(() -> responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Nothing is owned"), params.purchaseToken));
    }
}
