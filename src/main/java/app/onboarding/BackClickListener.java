/*
 * Forwards a tap on the back control to OnboardingFragment2's static onBackPressed helper for the
 * held fragment, then returns false from onTap.
 */
package app.onboarding;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * Listens for back button clicks.
 */
public class BackClickListener implements TouchFeedbackListener.OnTapListener {

    public final OnboardingFragment2 fragment;

    public BackClickListener(OnboardingFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        OnboardingFragment2.onBackPressed(fragment);

        return false;
    }
}
