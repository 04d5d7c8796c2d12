/*
 * Starts Facebook sign-in on the host AuthActivity when tapped, passing the value 4, and a
 * detached fragment makes the tap do nothing. The host must be an AuthActivity or the cast throws
 * ClassCastException.
 */
package app.performance.ui;

import android.view.View;

import app.auth.AuthActivity;
import app.util.TouchFeedbackListener;

/**
 * TouchFeedbackListener.OnTapListener that starts Facebook sign in from {@link SignInFragment}.
 */
public class FacebookSignInListener implements TouchFeedbackListener.OnTapListener {
    public final SignInFragment fragment;

    public FacebookSignInListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        if (fragment.getActivity() != null)
            ((AuthActivity) fragment.getActivity()).signInWithFacebook(4);
        return false;
    }
}
