package app.onboarding;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.performance.ui.ForgotPasswordFragment;

/**
 * The keyboard's Done action triggers the reset, the same as tapping the reset button.
 */
public class EditorDoneListener implements TextView.OnEditorActionListener {

    public final ForgotPasswordFragment fragment;

    public EditorDoneListener(ForgotPasswordFragment fragment) { this.fragment = fragment; }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE){
            fragment.submitReset();
        }
        // Returning false leaves the default IME handling in place, such as hiding the keyboard.
        return false;
    }
}
