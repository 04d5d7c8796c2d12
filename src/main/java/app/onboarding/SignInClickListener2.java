/*
 * Submits the sign-in form when the sign-in button is tapped, through the same onSignInRequested
 * path as the keyboard Done action.
 */
package app.onboarding;

import android.view.View;

import app.util.TouchFeedbackListener;

public class SignInClickListener2 implements TouchFeedbackListener.OnTapListener {
    public final SignInFragment fragment;

    public SignInClickListener2(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        SignInFragment.onSignInRequested(fragment);
        return false;
    }
}
