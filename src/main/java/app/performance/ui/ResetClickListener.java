package app.performance.ui;

import android.view.View;

import app.util.TouchFeedbackListener;

/**
 * TouchFeedbackListener.OnTapListener for the reset button in ForgotPasswordFragment.
 *
 * — Trigger password reset on tap
 */
public class ResetClickListener implements TouchFeedbackListener.OnTapListener {
    /**
     * Triggers a password reset when the reset button is tapped.
     */
    public final ForgotPasswordFragment fragment;

    public ResetClickListener(ForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        fragment.submitReset();
        return false;
    }
}
