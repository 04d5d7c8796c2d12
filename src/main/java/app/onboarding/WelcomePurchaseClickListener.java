/*
 * Buys whatever SkuDetails the welcome fragment holds as selectedSku when the continue button is
 * tapped. It then registers a PurchaseCompleteListener, which moves on to the splash step after a
 * successful purchase.
 */
package app.onboarding;

import android.view.View;

import app.onboarding.WelcomeOfferFragment.PurchaseCompleteListener;
import app.util.BillingManager;
import app.util.TouchFeedbackListener;

public class WelcomePurchaseClickListener implements TouchFeedbackListener.OnTapListener {

    public final WelcomeOfferFragment welcomeFragment;

    public WelcomePurchaseClickListener(WelcomeOfferFragment fragment) {
        this.welcomeFragment = fragment;
    }

    @Override
    public boolean onTap(View v) {

        BillingManager billingManager = BillingManager.getInstance(welcomeFragment.getContext());
        // selectedSku is null unless buildOffers built a yearly offer or a selection listener set
        // one.
        billingManager.purchase(WelcomeOfferFragment.getSelectedSku(welcomeFragment));
        // The listener keeps a reference to this click listener so it can reach welcomeFragment.
        billingManager.addPurchaseListener(new PurchaseCompleteListener(this));
        return false;
    }
}
