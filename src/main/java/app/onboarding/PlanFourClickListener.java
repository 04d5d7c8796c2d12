/*
 * A tap calls one of AuthActivity's sign-in methods on the hosting activity, passing 1, but only
 * while the fragment is attached. onTap always returns false.
 */
package app.onboarding;

import android.view.View;

import app.auth.AuthActivity;
import app.util.TouchFeedbackListener;

public class PlanFourClickListener implements TouchFeedbackListener.OnTapListener {

    public final RegisterFragment fragment;

    public PlanFourClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        if (fragment.getActivity() != null) {
            ((AuthActivity) fragment.getActivity()).signInWithYahoo(1);
        }

        return false;
    }
}
