/*
 * Starts Yahoo sign-in on the host AuthActivity when tapped, passing the value 4, and nothing
 * happens if the fragment is detached. A host that is not an AuthActivity makes the cast throw.
 */
package app.performance.ui;

import android.view.View;

import app.auth.AuthActivity;
import app.util.TouchFeedbackListener;

/**
 * TouchFeedbackListener.OnTapListener that starts Yahoo sign in from {@link SignInFragment}.
 */
public class YahooSignInListener implements TouchFeedbackListener.OnTapListener {
    public final SignInFragment fragment;

    public YahooSignInListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        if (fragment.getActivity() != null)
            ((AuthActivity) fragment.getActivity()).signInWithYahoo(4);
        return false;
    }
}
