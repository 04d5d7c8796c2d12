/*
 * A click calls SignInFragment.hideKeyboardOf for the held fragment and nothing else, so no
 * sign-in request starts here.
 */
package app.performance.ui;

import android.view.View;

public class TriggerSignInClickListener implements View.OnClickListener {
    
	public final SignInFragment fragment;
    
	public TriggerSignInClickListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
    	SignInFragment.hideKeyboardOf(this.fragment);
    }
}
