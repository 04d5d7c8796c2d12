/*
 * Starts signInWithPlayGames on the host AuthActivity for SignInFragment's games button, which is
 * only wired when isSeparateApp is false; it does nothing once the fragment is detached.
 */
package app.onboarding;

import android.view.View;

import app.auth.AuthActivity;
import app.util.TouchFeedbackListener;

public class GamesSignInClickListener implements TouchFeedbackListener.OnTapListener {
    public final SignInFragment fragment;

    public GamesSignInClickListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        if (this.fragment.getActivity() == null) {

            return false;
        }

        ((AuthActivity) fragment.getActivity()).signInWithPlayGames(1);

        return false;
    }
}
