/*
 * Submits the age field when the age screen's next button is tapped, using the same
 * AgeFragment.onAgeSubmitted path as the keyboard Done action.
 */
package app.onboarding;

import android.view.View;
import android.widget.EditText;

import app.util.TouchFeedbackListener;

public class AgeNextClickListener implements TouchFeedbackListener.OnTapListener {
    public final AgeFragment fragment;
    public final EditText editText;

    public AgeNextClickListener(AgeFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public boolean onTap(View view) {
        AgeFragment.onAgeSubmitted(fragment, editText);
        return false;
    }
}
