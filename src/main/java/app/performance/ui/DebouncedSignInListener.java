/*
 * Handles a tap in RegisterFragment by starting email registration and then disabling the button
 * for one second. The re-enable comes from a ReenableButtonRunnable posted with a 1000 ms delay.
 */
package app.performance.ui;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.util.TouchFeedbackListener;

/**
 * TouchFeedbackListener.OnTapListener used by RegisterFragment.
 *
 * — Trigger submit on tap and debounce rapid taps
 */
public class DebouncedSignInListener implements TouchFeedbackListener.OnTapListener {
    public final TextView button;
    public final RegisterFragment fragment;

    public DebouncedSignInListener(RegisterFragment fragment, TextView button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public boolean onTap(View v) {
        // Unlike DebouncedNavListener, this runs whether or not the fragment has an activity.
        fragment.registerWithEmail();

        button.setEnabled(false);
        Handler handler = new Handler();
        Runnable runnable = new ReenableButtonRunnable(this);
        handler.postDelayed(runnable, 1000);

        return false;
    }
}
