package app.onboarding;

import androidx.viewpager.widget.ViewPager;

/**
 * Listens for page changes to manage auto-advance behavior.
 * Cancels auto-advance timer when user manually swipes to a page.
 */
public class PagerPageListener implements ViewPager.OnPageChangeListener {

    public final OnboardingFragment fragment;

    public PagerPageListener(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {
        // Only arriving at page 1 cancels auto-advance. Later pages rely on the flag already being
        // set.
        if (position == 1) {
            OnboardingFragment.setAutoAdvanceCancelled(fragment, true);
        }
    }
}
