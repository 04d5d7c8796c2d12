/*
 * Starts email registration in RegisterFragment when the IME action is Done, and other actions do
 * nothing. It returns false, so the TextView still applies its default handling.
 */
package app.performance.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * TextView.OnEditorActionListener used by RegisterFragment.
 *
 * — Trigger submit on keyboard Done action
 */
public class SignInEditorActionListener implements TextView.OnEditorActionListener {
    public final RegisterFragment fragment;

    public SignInEditorActionListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE)
            fragment.registerWithEmail();
        return false;
    }
}
