package app.onboarding;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * Listens for skip button clicks in the onboarding ViewPager.
 * Immediately cancels auto-advance and navigates to sign-in step.
 */
public class SkipOnboardingClickListener implements TouchFeedbackListener.OnTapListener {

    public final OnboardingFragment fragment;

    public SkipOnboardingClickListener(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        // Auto-advance is cancelled first, so a pending AutoAdvanceTask does nothing after the
        // jump.
        OnboardingFragment.setAutoAdvanceCancelled(fragment, true);
        OnboardingFragment.goToSignInStep(fragment);

        return false;
    }
}
