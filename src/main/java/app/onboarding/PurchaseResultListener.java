/*
 * Receives billing results for the lifetime purchase started by LifetimePurchaseClickListener, and
 * reaches the offer fragment through that listener's public field. A successful purchase closes
 * the offer through closeOffer. An error other than a user cancellation shows an info dialog
 * containing the billing debug message.
 */
package app.onboarding;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.norvotix.R;

import app.dialog.InfoDialogs;
import app.util.BillingManager;
import com.android.billingclient.api.BillingResult;

public class PurchaseResultListener implements BillingManager.PurchaseListener{

    /**
     * Despite its name, this field holds the click listener; its lifetimeFragment is the target of
     * both callbacks.
     */
    public final LifetimePurchaseClickListener fragment;

    public PurchaseResultListener(LifetimePurchaseClickListener listener) {
        this.fragment = listener;
    }

    @Override
    public void onPurchase(Purchase purchase) {
        LifetimeOfferFragment.closeOffer(fragment.lifetimeFragment);
    }

    @Override
    public void onError(BillingResult error) {
        // A detached fragment has no context for a dialog, and a user cancellation is an expected
        // outcome, so both cases return silently.
        if(fragment.lifetimeFragment.getContext() == null || error.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            return;
        }

        new InfoDialogs().showInfoDialog(fragment.lifetimeFragment.getContext(),
                fragment.lifetimeFragment.getResources().getString(R.string.dialog_wrong_title),
                fragment.lifetimeFragment.getResources().getString(R.string.dialog_wrong_message, error.getDebugMessage()));
    }
}
