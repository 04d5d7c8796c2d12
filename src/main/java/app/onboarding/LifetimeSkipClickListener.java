/*
 * Tap handler for the lifetime offer's skip label. It closes the offer the same way the Back key
 * does.
 */
package app.onboarding;

import android.view.View;

import app.util.TouchFeedbackListener;

public class LifetimeSkipClickListener implements TouchFeedbackListener.OnTapListener {

    public final LifetimeOfferFragment lifetimeFragment;

    public LifetimeSkipClickListener(LifetimeOfferFragment fragment) {
        this.lifetimeFragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        LifetimeOfferFragment.closeOffer(lifetimeFragment);
        return false;
    }
}
