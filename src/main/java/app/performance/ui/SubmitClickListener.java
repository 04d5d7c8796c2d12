/*
 * Starts sign-in on the SignInFragment on every tap through the static attemptSignInOf, and
 * returns false to the TouchFeedbackListener.
 */
package app.performance.ui;

import android.view.View;

import app.util.TouchFeedbackListener;

public class SubmitClickListener implements TouchFeedbackListener.OnTapListener {
    
	public final SignInFragment fragment;
    
    public SubmitClickListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View view) {
    	SignInFragment.attemptSignInOf(this.fragment);
        return false;
    }

}
