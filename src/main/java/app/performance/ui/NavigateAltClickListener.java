/*
 * On a tap, calls signInWithApple with 4 on the hosting activity, which must be an AuthActivity or
 * the cast throws. Nothing happens while the fragment is detached.
 */
package app.performance.ui;

import android.view.View;

import app.auth.AuthActivity;
import app.util.TouchFeedbackListener;

public class NavigateAltClickListener implements TouchFeedbackListener.OnTapListener {
    
    public final SignInFragment fragment;
    
    public NavigateAltClickListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
        if (this.fragment.getActivity() != null) {
            ((AuthActivity)this.fragment.getActivity()).signInWithApple(4);
        }

        return false;
    }
}
