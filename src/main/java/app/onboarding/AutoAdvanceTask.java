/*
 * Advances the onboarding pager by one page when the posted delay fires, then reschedules itself
 * through the fragment. Pages therefore move on every ten seconds until the pager reaches index 2,
 * where the sign-in step is shown instead.
 */
package app.onboarding;

/**
 * Auto-advances the onboarding ViewPager with a delay.
 * Runs on UI thread after handler delay.
 */
public class AutoAdvanceTask implements Runnable {

    public final OnboardingFragment fragment;

    public AutoAdvanceTask(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            // The cancel flag, set by taps and page drags, ends the chain here with no reschedule.
            if (!OnboardingFragment.isAutoAdvanceCancelled(fragment) && OnboardingFragment.getPager(fragment) != null) {
                if (OnboardingFragment.getPager(fragment).getCurrentItem() < 2) {
                    OnboardingFragment.getPager(fragment).setCurrentItem(OnboardingFragment.getPager(fragment).getCurrentItem() + 1, true);
                    OnboardingFragment.startAutoAdvance(fragment);
                } else {
                    OnboardingFragment.goToSignInStep(fragment);
                }
            }
        }
    }
}
