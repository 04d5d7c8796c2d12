/*
 * Skips the one-time offer on tap by calling OneTimeOfferFragment.handleSkip, the same call
 * PurchaseUpdateListener makes after a successful purchase.
 */
package app.onboarding;

import android.view.View;

import app.util.TouchFeedbackListener;

public class RestoreClickListener2 implements TouchFeedbackListener.OnTapListener {
    public final OneTimeOfferFragment fragment;

    public RestoreClickListener2(OneTimeOfferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        OneTimeOfferFragment.handleSkip(fragment);
        return false;
    }
}
