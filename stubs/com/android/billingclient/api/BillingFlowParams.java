// Stand-in for the Billing Library's BillingFlowParams (com.android.billingclient:billing): the product a billing flow is for.
package com.android.billingclient.api;

public class BillingFlowParams {
    SkuDetails skuDetails;
    String obfuscatedAccountId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            params.obfuscatedAccountId = accountId;
            return this;
        }

        /**
         * Unlike Play Billing, missing SkuDetails aren't rejected here.
         */
        public BillingFlowParams build() {
            return params;
        }
    }
}
