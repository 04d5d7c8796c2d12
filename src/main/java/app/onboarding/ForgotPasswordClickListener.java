/*
 * Handles the forgot-password tap on SignInFragment by calling onAuthFailed on the host
 * AuthActivity, and does nothing once the fragment has no activity.
 */
package app.onboarding;

import android.view.View;

import app.auth.AuthActivity;
import app.util.TouchFeedbackListener;

public class ForgotPasswordClickListener implements TouchFeedbackListener.OnTapListener {
    public final SignInFragment fragment;

    public ForgotPasswordClickListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        if (this.fragment.getActivity() == null) {
            return false;
        }

        ((AuthActivity) fragment.getActivity()).onAuthFailed();

        return false;
    }
}
