/*
 * Handles the billing result of a purchase started by PurchaseClickListener, reaching the offer
 * fragment through owner. On success it logs the trial subscription when the context is an
 * AuthActivity and then skips past the offer. On error it shows a dialog unless the purchase was
 * cancelled.
 */
package app.onboarding;

import com.android.billingclient.api.Purchase;
import com.norvotix.R;

import app.dialog.InfoDialogs;
import app.util.BillingManager;
import app.auth.AuthActivity;
import com.android.billingclient.api.BillingResult;

public class PurchaseUpdateListener implements BillingManager.PurchaseListener {

    public final PurchaseClickListener owner;

    public PurchaseUpdateListener(PurchaseClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPurchase(Purchase info) {

        if (owner.fragment.getContext() != null && owner.fragment.getContext() instanceof AuthActivity) {

            ((AuthActivity) owner.fragment.getContext()).logTrialSubscribed();
        }

        // This runs even when the context check fails, so a successful purchase always moves past
        // the offer screen.
        OneTimeOfferFragment.handleSkip(owner.fragment);
    }

    @Override
    public void onError(BillingResult billingResult) {
        if (owner.fragment.getContext() != null) {
            // 1: the user cancelled the purchase
            if (billingResult.getResponseCode() == 1) {
                return;
            }
            InfoDialogs dialog = new InfoDialogs();
            // The debug message from billingResult is inserted into the error message text.
            dialog.showInfoDialog(owner.fragment.getContext(), owner.fragment.getResources().getString(R.string.dialog_wrong_title), owner.fragment.getResources().getString(R.string.dialog_wrong_message, billingResult.getDebugMessage()));
        }
    }
}
