/*
 * On tap, casts the fragment's activity to AuthActivity and starts one of its sign-in methods with
 * argument 1. A detached fragment makes the tap a no-op.
 */
package app.onboarding;

import android.view.View;

import app.auth.AuthActivity;
import app.util.TouchFeedbackListener;

public class PaywallClickListener implements TouchFeedbackListener.OnTapListener {
    public final RegisterFragment fragment;

    public PaywallClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        if (fragment.getActivity() != null) {
            ((AuthActivity) fragment.getActivity()).signInWithApple(1);
        }

        return false;
    }
}
