/*
 * Starts Microsoft sign-in on the host AuthActivity when a RegisterFragment button is tapped,
 * passing 4. Skips the call when the fragment has no activity.
 */
package app.performance.ui;

import android.view.View;

import app.auth.AuthActivity;
import app.util.TouchFeedbackListener;

public class RegisterMicrosoftSignInListener implements TouchFeedbackListener.OnTapListener {
    public final RegisterFragment fragment;

    public RegisterMicrosoftSignInListener(RegisterFragment holderFragment) {
        fragment = holderFragment;
    }

    @Override
    public boolean onTap(View v) {
        if (fragment.getActivity() != null)
            ((AuthActivity) fragment.getActivity()).signInWithMicrosoft(4);
        return false;
    }
}
