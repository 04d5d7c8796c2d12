/*
 * Receives billing results for a purchase started from the trial offer. On success it logs the
 * trial subscription when the host is an AuthActivity, then closes the offer. On error, if the
 * fragment is attached, it returns silently for response code 1 and otherwise shows an info dialog
 * carrying the billing debug message.
 */
package app.onboarding;

import com.android.billingclient.api.Purchase;
import com.norvotix.R;

import app.auth.AuthActivity;
import app.util.BillingManager;
import app.dialog.InfoDialogs;
import com.android.billingclient.api.BillingResult;

public class PurchaseResultListener2 implements BillingManager.PurchaseListener {

    public final TrialPurchaseClickListener clickListener;

    public PurchaseResultListener2(TrialPurchaseClickListener trialPurchaseClickListener) {
        this.clickListener = trialPurchaseClickListener;
    }

    @Override
    public void onPurchase(Purchase purchase) {
        if (this.clickListener.trialFragment.getContext() != null && (this.clickListener.trialFragment.getContext() instanceof AuthActivity)) {
            AuthActivity authActivity = (AuthActivity) clickListener.trialFragment.getContext();
            authActivity.logTrialSubscribed();
        }

        // The offer is closed even when the host is not an AuthActivity or the fragment is
        // detached.
        TrialOfferFragment.closeOffer(this.clickListener.trialFragment);
    }

    @Override
    public void onError(BillingResult error) {
        if ((this.clickListener.trialFragment.getContext() != null)) {
            if (error.getResponseCode() == 1) {
                return;
            }
            InfoDialogs infoDialogs = new InfoDialogs();
            infoDialogs.showInfoDialog(this.clickListener.trialFragment.getContext(), this.clickListener.trialFragment.getResources().getString(R.string.dialog_wrong_title), this.clickListener.trialFragment.getResources().getString(R.string.dialog_wrong_message, new Object[]{error.getDebugMessage()}));
        }
    }
}
