/*
 * Handles a tap on the hint button of ChooseWordFragment. It runs only while clicks are enabled,
 * and because of the && the first counter is consumed only then. It marks the button holding the
 * correct word true (button one when randomId is 1, otherwise button two), notifies the activity,
 * records a correct answer with value 2 and finishes with code 102.
 */
package app.alphabet.rules;

import android.view.View;
import android.widget.LinearLayout;

import com.norvotix.R;

import app.util.TouchFeedbackListener;

/**
 * @brief  Helper class for managing click on hint button
 *
 */
public class HintClickListener2 implements TouchFeedbackListener.OnTapListener { 
    
    private final ChooseWordFragment fragment;
    public HintClickListener2(ChooseWordFragment fragment) {
        this.fragment = fragment;
    }
    @Override public boolean onTap(View sender) {
        if (fragment.clickEnabled && fragment.consumeFirstCounter()) {
            LinearLayout layout;
            if (fragment.randomId == 1) {
                layout = fragment.buttonOneLayout;
            } else {
                layout = fragment.buttonTwoLayout;
            }
            fragment.flashBackground(layout, R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_true, false);
            fragment.notifyActivity(fragment.mediaId, false, 500);
            fragment.onCorrectAnswer(fragment.mediaId, 2);
            fragment.finishGame(102);
        }
        return false;
    }
    
}
