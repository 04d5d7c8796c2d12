package app.onboarding;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * Continue and skip buttons of the premium trial screen: both leave the offer and go on to the
 * activation step of the splash screen.
 */
public class WelcomeNextListener implements TouchFeedbackListener.OnTapListener {
    public final PremiumTrialFragment fragment;

    public WelcomeNextListener(PremiumTrialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        // Leaves the offer without buying, the same step a finished purchase takes.
        PremiumTrialFragment.activate(fragment);
        return false;
    }
}
