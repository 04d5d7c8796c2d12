/*
 * While the fragment is attached, a tap asks the host SplashActivity to show the login fragment
 * with a null argument. If the host is also an AuthActivity, tutorial completion is logged too.
 */
package app.onboarding;

import android.view.View;

import com.norvotix.activities.SplashActivity;

import app.auth.AuthActivity;
import app.util.TouchFeedbackListener;

/**
 * Listens for sign-in text clicks on the onboarding screen.
 * Navigates to the login fragment.
 */
public class SignInClickListener implements TouchFeedbackListener.OnTapListener {

    public final OnboardingFragment fragment;

    public SignInClickListener(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        if (fragment.getActivity() != null) {
            ((SplashActivity) fragment.getActivity()).showLoginFragment(null);

            // Only the logging is guarded by a type check; the cast above needs a SplashActivity
            // host.
            if (fragment.getActivity() instanceof AuthActivity) {
                ((AuthActivity) fragment.getActivity()).logTutorialComplete();
            }
        }

        return false;
    }
}
