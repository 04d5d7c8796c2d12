/*
 * Records the products that the older in-app billing helper reports as owned and, in one mode,
 * uploads their purchase data. RestoreCallback posts this to the UI thread after the background
 * refresh of owned purchases succeeds. It reaches the helper, context, mode and storage through
 * BillingManager's static accessors, using the manager held by SetupListener. Each new product ID
 * is added to the saved set in preferences, so a later run skips it.
 */
package app.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import app.progress.SubscriptionManager;

public class OldPurchaseRestorer
implements Runnable {
    public final RestoreCallback callback;

    public OldPurchaseRestorer(RestoreCallback restoreCallback) {
        this.callback = restoreCallback;
    }

    @Override
    public void run() {
        // Nothing happens when the helper is missing or not yet initialized, so a run before
        // initialization has no effect.
        if (BillingManager.getIabHelper(this.callback.setupListener.billing) != null && BillingManager.getIabHelper(this.callback.setupListener.billing).isInitialized()) {
            Log.d((String)"oldPurchaseTag", (String)"bp.isInitialized()");
            ArrayList productIds = new ArrayList(BillingManager.getIabHelper(this.callback.setupListener.billing).listOwnedProducts());
            if (!productIds.isEmpty()) {
                Log.d((String)"oldPurchaseTag", (String)"productIds > 0");
                // A null or empty saved set means every owned ID counts as new. For example, owned
                // [a, b] with saved {a} records and looks up only b.
                Set<String> savedSkus = PreferenceStore.getOldUserPurchases(BillingManager.getContext(this.callback.setupListener.billing));
                ArrayList<com.anjlab.android.iab.v3.PurchaseData> purchases = new ArrayList<com.anjlab.android.iab.v3.PurchaseData>();
                Iterator iterator = productIds.iterator();
                while (iterator.hasNext()) {
                    com.anjlab.android.iab.v3.TransactionDetails details;
                    com.anjlab.android.iab.v3.PurchaseInfo purchaseInfo;
                    com.anjlab.android.iab.v3.PurchaseData purchaseData;
                    String sku = (String)iterator.next();
                    // products already recorded are skipped
                    if (savedSkus == null || savedSkus.isEmpty() || !savedSkus.contains(sku)) {
                        // The ID is saved before its details are fetched, so a product with no
                        // transaction details is still marked and is not retried on the next run.
                        PreferenceStore.addAllUserPurchase(BillingManager.getContext(this.callback.setupListener.billing), sku);
                        details = BillingManager.getIabHelper(this.callback.setupListener.billing).getPurchaseTransactionDetails(sku);
                        if (details != null && (purchaseInfo = details.purchaseInfo) != null && (purchaseData = purchaseInfo.purchaseData) != null) {
                            purchases.add(purchaseData);
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("sku: ");
                        stringBuilder.append(sku);
                        Log.d((String)"oldPurchaseTag", (String)stringBuilder.toString());
                    }
                }
                // The upload happens only when at least one new purchase has data and the mode
                // equals 2. On first need, the storage is created from the SubscriptionManager
                // singleton.
                if (!purchases.isEmpty() && BillingManager.getMode(this.callback.setupListener.billing) == 2) {
                    if (BillingManager.getStorage(this.callback.setupListener.billing) == null) {
                        BillingManager.setStorage(this.callback.setupListener.billing, SubscriptionManager.getInstance(BillingManager.getContext(this.callback.setupListener.billing)));
                    }
                    BillingManager.getStorage(this.callback.setupListener.billing).uploadPendingPurchases(purchases);
                }
            }
        }
    }
}
