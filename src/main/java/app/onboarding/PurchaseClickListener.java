/*
 * Starts buying the product held by OneTimeOfferFragment through the shared BillingManager and
 * registers a PurchaseUpdateListener for the result on every tap.
 */
package app.onboarding;

import android.view.View;

import app.util.BillingManager;
import app.util.TouchFeedbackListener;

public class PurchaseClickListener implements TouchFeedbackListener.OnTapListener {
    public final OneTimeOfferFragment fragment;

    public PurchaseClickListener(OneTimeOfferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        BillingManager billingManager = BillingManager.getInstance(fragment.getContext());
        billingManager.purchase(OneTimeOfferFragment.getProduct(this.fragment).getDetails());
        // The update listener keeps a reference to this click listener so it can reach the
        // fragment when the result arrives.
        billingManager.addPurchaseListener(new PurchaseUpdateListener(this));
        return false;
    }
}
