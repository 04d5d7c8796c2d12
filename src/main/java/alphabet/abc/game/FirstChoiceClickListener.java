/*
 * Handles a tap on the first of ChooseLetterGame's two choice buttons and does nothing while
 * clickEnabled is false. When the fragment's random id is 1, it marks the button with the true
 * background, passes letterId and 500 to forwardToActivity, records a right answer with status 1
 * and ends the game with 111. Any other id marks the button wrong.
 */
package alphabet.abc.game;

import android.view.View;

import com.norvotix.R;

import app.util.TouchFeedbackListener;

/**
 * First choice button click listener
 */
public class FirstChoiceClickListener implements TouchFeedbackListener.OnTapListener {
    public final ChooseLetterGame fragment;

    public FirstChoiceClickListener(ChooseLetterGame fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {

        if (fragment.clickEnabled) {

            if (ChooseLetterGame.getRandomId(fragment) == 1) {

                fragment.animateBackground(ChooseLetterGame.getButtonOneLayout(fragment), R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_true, false);

                fragment.forwardToActivity(fragment.letterId, false, 500);
                fragment.handleRightAnswer(fragment.letterId, 1);
                fragment.endGame(111);
                // Clearing clickEnabled after endGame makes later taps on this button do nothing.
                fragment.clickEnabled = false;
            } else {

                fragment.animateBackground(ChooseLetterGame.getButtonOneLayout(fragment), R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_wrong, false);

                fragment.handleWrongAnswer(fragment.letterId);
            }
        }

        return false;
    }
}
