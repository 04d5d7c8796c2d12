/*
 * Starts sign-in on the SignInFragment when the keyboard's Done action fires. Returning false
 * leaves the action unconsumed, so the system's default Done handling still runs.
 */
package app.performance.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class EditorDoneListener implements TextView.OnEditorActionListener {

	public final SignInFragment fragment;
    
    public EditorDoneListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            SignInFragment.attemptSignInOf(this.fragment);
        }

        return false;
    }
}
