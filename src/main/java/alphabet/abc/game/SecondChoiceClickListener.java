/*
 * Handles a tap on the second choice button of ChooseLetterGame and does nothing while
 * clickEnabled is false. When the fragment's random id is 2, the button gets the true background,
 * letterId and 500 go to forwardToActivity, a right answer with status 1 is recorded and the game
 * ends with 111. Any other id marks the button wrong and records a wrong answer.
 */
package alphabet.abc.game;

import android.view.View;

import com.norvotix.R;

import app.util.TouchFeedbackListener;

/**
 * Second choice button click listener
 */
public class SecondChoiceClickListener implements TouchFeedbackListener.OnTapListener {

    public final ChooseLetterGame fragment;

    public SecondChoiceClickListener(ChooseLetterGame fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTap(View v) {
        if (fragment.clickEnabled) {

            if (ChooseLetterGame.getRandomId(fragment) == 2) {
                fragment.animateBackground(ChooseLetterGame.getButtonTwoLayout(fragment), R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_true, false);

                fragment.forwardToActivity(fragment.letterId, false, 500);
                fragment.handleRightAnswer(fragment.letterId, 1);
                fragment.endGame(111);

            } else {

                fragment.animateBackground(ChooseLetterGame.getButtonTwoLayout(fragment), R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_wrong, false);

                fragment.handleWrongAnswer(fragment.letterId);
            }
        }

        return false;
    }
}
