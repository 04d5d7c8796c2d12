/*
 * Calls the sign-in fragment's showForgotPassword on a tap and blocks repeat taps for one second.
 * The button is made unclickable, then a ReenableClickRunnable posted to a Handler restores it
 * after 1000 ms.
 */
package app.performance.ui;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.util.TouchFeedbackListener;

public class DelayedDisableClickListener implements TouchFeedbackListener.OnTapListener {
    
	public final SignInFragment fragment;
	public final TextView button;

	public DelayedDisableClickListener(final SignInFragment fragment, final TextView button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public boolean onTap(View view) {
        if (this.fragment.getActivity() != null) {
            button.setClickable(false);
            this.fragment.showForgotPassword();
            (new Handler()).postDelayed(new ReenableClickRunnable(this), 1000L);
        }

        return false;
    }
    
}
