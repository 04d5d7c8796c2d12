/*
 * Starts the purchase of the lifetime offer's discounted product through the shared
 * BillingManager. It then registers a PurchaseResultListener, which closes the offer on success
 * and reports errors that are not cancellations.
 */
package app.onboarding;

import android.view.View;

import app.util.BillingManager;
import app.util.TouchFeedbackListener;

public class LifetimePurchaseClickListener implements TouchFeedbackListener.OnTapListener {

    public final LifetimeOfferFragment lifetimeFragment;

    public LifetimePurchaseClickListener(LifetimeOfferFragment fragment) { this.lifetimeFragment = fragment; }

    @Override
    public boolean onTap(View v) {

        BillingManager billingManager = BillingManager.getInstance(lifetimeFragment.getContext());
        billingManager.purchase(LifetimeOfferFragment.getDiscountedSku(lifetimeFragment));
        // The result listener keeps a reference to this click listener, because it reaches the
        // offer fragment through lifetimeFragment.
        billingManager.addPurchaseListener(new PurchaseResultListener(this));

        return false;
    }
}
