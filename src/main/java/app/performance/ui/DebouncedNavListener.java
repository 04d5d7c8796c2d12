/*
 * Handles a tap in RegisterFragment by showing the sign-in fragment and then blocking further taps
 * for one second. The button is made unclickable, and a ReenableClickableRunnable posted with a
 * 1000 ms delay makes it clickable again.
 */
package app.performance.ui;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.util.TouchFeedbackListener;

/**
 * TouchFeedbackListener.OnTapListener used by RegisterFragment.
 *
 * — Shows the sign in fragment and debounces rapid taps
 */
public class DebouncedNavListener implements TouchFeedbackListener.OnTapListener {
    public final TextView button;
    public final RegisterFragment fragment;

    public DebouncedNavListener(RegisterFragment fragment, TextView button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public boolean onTap(View v) {
        // Does nothing when the fragment is detached, so the button stays clickable.
        if (fragment.getActivity() != null) {
            button.setClickable(false);
            fragment.showSignInFragment(null);

            Handler handler = new Handler();
            Runnable runnable = new ReenableClickableRunnable(this);
            handler.postDelayed(runnable, 1000);
        }
        return false;
    }
}
