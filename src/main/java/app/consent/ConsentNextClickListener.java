/*
 * Moves the consent screen from page one to page two: it records the page flag, slides the
 * switcher in from the right and reveals the left button.
 */
package app.consent;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.norvotix.R;

public class ConsentNextClickListener implements View.OnClickListener {

    //variables
    public final ConsentDialogFragment fragment;

    //constructor
    public ConsentNextClickListener(ConsentDialogFragment fragment) {
        this.fragment = fragment;
    }

    //methods
    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            // Setting the flag lets onSaveInstanceState and bindViews restore page two after
            // recreation; goBack clears it again.
            ConsentDialogFragment.setSecondPageShown(fragment, true);
            ConsentDialogFragment.getSwitcher(fragment).setInAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_in_right));
            ConsentDialogFragment.getSwitcher(fragment).showNext();
            ConsentDialogFragment.getLeftButton(fragment).setVisibility(View.VISIBLE);
        }
    }

}
