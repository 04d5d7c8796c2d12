/*
 * Makes the keyboard's Done action on the password reset field act like tapping reset, by calling
 * the fragment's reset handler.
 */
package app.onboarding;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class EditorDoneListener implements TextView.OnEditorActionListener {

    public final PasswordResetFragment fragment;

    public EditorDoneListener(PasswordResetFragment fragment) { this.fragment = fragment; }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE){
            PasswordResetFragment.onResetClicked(fragment);
        }
        // Returning false even after Done is handled marks the action as not consumed, so the
        // framework's default Done handling still runs.
        return false;
    }
}
