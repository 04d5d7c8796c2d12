package app.onboarding;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.util.TouchFeedbackListener;

/**
 * Listens for submit button clicks with built-in throttling.
 * Disables the button for 1 second after click.
 */
public class ThrottledClickListener implements TouchFeedbackListener.OnTapListener {

    public final RegisterFragment fragment;
    public final TextView button;

    public ThrottledClickListener(RegisterFragment fragment, TextView button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public boolean onTap(View view) {
        // Submit runs before the button is disabled, so every accepted tap submits once. Further
        // taps are blocked for 1000 ms.
        RegisterFragment.onSubmitRequested(fragment);

        // Disable button and re-enable after 1 second
        button.setEnabled(false);
        new Handler().postDelayed(
            new ButtonReenableTask(this),
            1000L
        );

        return false;
    }
}
