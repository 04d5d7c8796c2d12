/*
 * Billing handler for the older in-app billing helper. Once the helper initializes, it starts the
 * restore chain, running ReadyCheckTask in the background and feeding its result to
 * RestoreCallback.
 */
package app.util;

public class SetupListener
implements com.anjlab.android.iab.v3.BillingProcessor.IBillingHandler {
    public final BillingManager billing;

    public SetupListener(BillingManager billingManager) {
        this.billing = billingManager;
    }

    @Override
    public void onBillingInitialized() {
        bolts.Task.callInBackground(new ReadyCheckTask(this)).continueWith(new RestoreCallback(this));
    }

    /**
     * Errors, restored history and new purchases are all ignored here.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onProductPurchased(String productId, com.anjlab.android.iab.v3.TransactionDetails details) {
    }
}
