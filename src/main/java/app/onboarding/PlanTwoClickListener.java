/*
 * Passes a tap to one of the host AuthActivity's sign-in methods with argument 1. The call is
 * guarded by a null-activity check; the return value is always false.
 */
package app.onboarding;

import android.view.View;

import app.auth.AuthActivity;
import app.util.TouchFeedbackListener;

public class PlanTwoClickListener implements TouchFeedbackListener.OnTapListener {

    public final RegisterFragment fragment;

    public PlanTwoClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        if (fragment.getActivity() != null) {
            ((AuthActivity) fragment.getActivity()).signInWithFacebook(1);
        }

        return false;
    }
}
