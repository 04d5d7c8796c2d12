/*
 * On tap, tells the host SplashActivity to reset its start fragments. When the host is also an
 * AuthActivity, it logs that the tutorial has begun; a detached fragment ignores the tap.
 */
package app.onboarding;

import android.view.View;

import com.norvotix.activities.SplashActivity;

import app.auth.AuthActivity;
import app.util.TouchFeedbackListener;

/**
 * Listens for start button clicks on the onboarding screen.
 */
public class StartClickListener implements TouchFeedbackListener.OnTapListener {

    public final OnboardingFragment fragment;

    public StartClickListener(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        if (fragment.getActivity() != null) {
            ((SplashActivity) fragment.getActivity()).resetStartFragments();

            if (fragment.getActivity() instanceof AuthActivity) {
                ((AuthActivity) fragment.getActivity()).logTutorialBegin();
            }
        }

        return false;
    }
}
