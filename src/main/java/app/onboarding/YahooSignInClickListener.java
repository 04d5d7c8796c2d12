/*
 * Starts signInWithYahoo on the host AuthActivity when the matching SignInFragment button is
 * tapped, and does nothing once the fragment has no activity.
 */
package app.onboarding;

import android.view.View;

import app.auth.AuthActivity;
import app.util.TouchFeedbackListener;

public class YahooSignInClickListener implements TouchFeedbackListener.OnTapListener {
    public final SignInFragment fragment;


    public YahooSignInClickListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {

        if (this.fragment.getActivity() == null) {

            return false;
        }

        ((AuthActivity) fragment.getActivity()).signInWithYahoo(1);

        return false;
    }
}
