package app.onboarding;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * Listens for next page button clicks in the onboarding ViewPager.
 * Navigates to the next page or to sign-in step if on last page.
 */
public class NextPageClickListener implements TouchFeedbackListener.OnTapListener {

    public final OnboardingFragment fragment;

    public NextPageClickListener(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        OnboardingFragment.setAutoAdvanceCancelled(fragment, true);

        int currentPage = OnboardingFragment.getPager(fragment).getCurrentItem();

        // Pages 0 to 2 are the intro pages. A tap on page 2 or later goes to the sign-in step
        // instead of advancing.
        if (currentPage < 2) {
            OnboardingFragment.getPager(fragment).setCurrentItem(currentPage + 1, true);
        } else {
            OnboardingFragment.goToSignInStep(fragment);
        }

        return false;
    }
}
