package app.performance.ui;

import android.view.View;

/**
 * View.OnClickListener for the back button in ForgotPasswordFragment.
 *
 * — Dismiss fragment on back tap
 */
public class BackClickListener implements View.OnClickListener {
    /**
     * Back tap removes the ForgotPasswordFragment through its hideKeyboard method.
     */
    public final ForgotPasswordFragment fragment;

    public BackClickListener(ForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboard();
    }
}
