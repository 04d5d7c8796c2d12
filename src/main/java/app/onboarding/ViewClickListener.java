/*
 * Tap handler for the trial offer: it closes the offer through TrialOfferFragment.closeOffer and
 * returns false to the touch feedback listener.
 */
package app.onboarding;

import android.view.View;

import app.util.TouchFeedbackListener;

public class ViewClickListener implements TouchFeedbackListener.OnTapListener {

    public final TrialOfferFragment fragment;

    public ViewClickListener(TrialOfferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        TrialOfferFragment.closeOffer(fragment);

        return false;
    }
}
