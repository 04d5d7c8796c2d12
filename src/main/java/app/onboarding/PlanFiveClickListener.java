/*
 * Handles a tap by starting one of the host AuthActivity's sign-in methods with argument 1. The
 * host must be an AuthActivity or the cast throws; a detached fragment is skipped.
 */
package app.onboarding;

import android.view.View;

import app.auth.AuthActivity;
import app.util.TouchFeedbackListener;

public class PlanFiveClickListener implements TouchFeedbackListener.OnTapListener {

    public final RegisterFragment fragment;

    public PlanFiveClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        if (fragment.getActivity() != null) {
            ((AuthActivity) fragment.getActivity()).signInWithPlayGames(1);
        }

        return false;
    }
}
