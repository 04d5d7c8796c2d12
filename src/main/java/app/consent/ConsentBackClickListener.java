/*
 * Forwards taps on the consent screen's left button to the fragment's back handling, but only
 * while the button is visible; an invisible button does nothing.
 */
package app.consent;

import android.view.View;

public class ConsentBackClickListener implements View.OnClickListener {

    //variables
    public final ConsentDialogFragment fragment;

    //constructor
    public ConsentBackClickListener(ConsentDialogFragment fragment) {
        this.fragment = fragment;
    }

    //methods
    @Override
    public void onClick(View v) {
        if (v.getVisibility() == View.VISIBLE) {
            ConsentDialogFragment.handleBack(fragment);
        }
    }
}
