/*
 * Starts the trial purchase when the OK button or the price container is tapped. It buys the
 * SkuDetails of the fragment's PurchaseRecord through the shared BillingManager, then registers a
 * result listener built around this click listener.
 */
package app.onboarding;

import android.view.View;

import app.util.BillingManager;
import app.util.TouchFeedbackListener;

public class TrialPurchaseClickListener implements TouchFeedbackListener.OnTapListener {

    public final TrialOfferFragment trialFragment;

    public TrialPurchaseClickListener(TrialOfferFragment fragment) { this.trialFragment = fragment; }

    @Override
    public boolean onTap(View v) {

        BillingManager billingManager = BillingManager.getInstance(trialFragment.getContext());
        // Taps can only arrive after bindViews, which runs only with a non-null product, so
        // getProduct is not null here.
        billingManager.purchase(TrialOfferFragment.getProduct(trialFragment).getDetails());
        billingManager.addPurchaseListener(new PurchaseResultListener2(this));
        return false;
    }
}
