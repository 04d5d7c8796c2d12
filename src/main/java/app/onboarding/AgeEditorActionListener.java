/*
 * Submits the age field when the soft keyboard's Done action fires, handing the field held at
 * construction to AgeFragment.onAgeSubmitted.
 */
package app.onboarding;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class AgeEditorActionListener implements TextView.OnEditorActionListener {
    public final AgeFragment fragment;
    public final EditText editText;

    public AgeEditorActionListener(AgeFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            AgeFragment.onAgeSubmitted(fragment, editText);
        }
        // Returns false even after submitting, so the platform's default handling of the editor
        // action still runs.
        return false;
    }
}
