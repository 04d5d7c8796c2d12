package app.onboarding;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Listens for IME action (Done button) on the input field.
 * Triggers submit when user presses Done on keyboard.
 */
public class EditorDoneListener2 implements TextView.OnEditorActionListener {

    public final RegisterFragment fragment;

    public EditorDoneListener2(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the Done action submits. Returning false leaves the default IME handling in place,
        // such as closing the keyboard.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            RegisterFragment.onSubmitRequested(fragment);
        }

        return false;
    }
}
