/*
 * Sends the password reset request when the email field's IME action is Done; other actions are
 * ignored. Returning false leaves the event unconsumed, so the TextView's default handling still
 * runs.
 */
package app.performance.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * TextView.OnEditorActionListener for the email field in ForgotPasswordFragment.
 *
 * — Trigger reset on keyboard Done action
 */
public class ResetEmailActionListener implements TextView.OnEditorActionListener {
    public final ForgotPasswordFragment fragment;

    public ResetEmailActionListener(ForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE)
            fragment.submitReset();
        return false;
    }
}
