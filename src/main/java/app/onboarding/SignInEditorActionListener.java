/*
 * Submits sign-in when Done is pressed on the password field, then returns false so the platform's
 * default handling of the action still runs.
 */
package app.onboarding;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SignInEditorActionListener implements TextView.OnEditorActionListener {
    public final SignInFragment fragment;

    public SignInEditorActionListener(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            SignInFragment.onSignInRequested(fragment);
        }
        return false;
    }
}
