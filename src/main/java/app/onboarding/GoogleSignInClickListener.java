/*
 * Starts signInWithGoogle on the host AuthActivity when the matching SignInFragment button is
 * tapped, and does nothing once the fragment has no activity.
 */
package app.onboarding;

import android.view.View;

import app.auth.AuthActivity;
import app.util.TouchFeedbackListener;

public class GoogleSignInClickListener implements TouchFeedbackListener.OnTapListener {
    public final SignInFragment fragment;

    public GoogleSignInClickListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        if (this.fragment.getActivity() == null) {
            return false;
        }

        ((AuthActivity) fragment.getActivity()).signInWithGoogle(1);

        return false;
    }
}
