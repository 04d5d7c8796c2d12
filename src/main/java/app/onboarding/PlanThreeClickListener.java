/*
 * When tapped and still attached, casts the fragment's activity to AuthActivity and invokes one of
 * its sign-in methods with argument 1. Returns false in both cases.
 */
package app.onboarding;

import android.view.View;

import app.auth.AuthActivity;
import app.util.TouchFeedbackListener;

public class PlanThreeClickListener implements TouchFeedbackListener.OnTapListener {

    public final RegisterFragment fragment;

    public PlanThreeClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        if (fragment.getActivity() != null) {
            ((AuthActivity) fragment.getActivity()).signInWithMicrosoft(1);
        }

        return false;
    }
}
