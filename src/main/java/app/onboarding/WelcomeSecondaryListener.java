package app.onboarding;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * Activate button of the premium trial screen: loads the offered subscription so it can be
 * bought.
 */
public class WelcomeSecondaryListener implements TouchFeedbackListener.OnTapListener {
    public final PremiumTrialFragment fragment;

    public WelcomeSecondaryListener(PremiumTrialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        // Buying does not start on this tap; the products are loaded first.
        PremiumTrialFragment.loadProducts(fragment);
        return false;
    }
}
