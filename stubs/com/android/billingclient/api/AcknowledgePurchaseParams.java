// Stand-in for the Billing Library's AcknowledgePurchaseParams (com.android.billingclient:billing).
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Unlike Play Billing, an unset token isn't rejected here.
         */
        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
