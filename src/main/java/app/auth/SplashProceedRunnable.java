/*
 * Runnable that shows the onboarding fragment on the splash activity. It skips this when the
 * activity is already finishing, so no fragment is added to a closing screen.
 */
package app.auth;

import com.norvotix.activities.SplashActivity;

public class SplashProceedRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashProceedRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) return;
        SplashActivity.showOnboardingFragment(activity);
    }
}
