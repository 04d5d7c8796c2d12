/*
 * Reacts to a pick in the letter grid and does nothing while clickEnabled is false. The id of the
 * letter at the picked position is compared with letterId. On a match, the cell gets the true
 * background, letterId is forwarded, a right answer is recorded with status 1, the blank is
 * replaced by the whole word and the game ends. A mismatch gets the wrong background and records a
 * wrong answer.
 */
package alphabet.abc.game;

import android.view.View;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import alphabet.adapters.LetterPickerAdapter;

/**
 * Letter grid item listener
 */
public class LetterGridItemClickListener implements LetterPickerAdapter.OnLetterPickListener {

    public final WriteFirstLetterFragment fragment;
    public final TextViewCustom writeText;

    public LetterGridItemClickListener(WriteFirstLetterFragment fragment, TextViewCustom writeText) {
        this.fragment = fragment;
        this.writeText = writeText;
    }

    @Override
    public void onLetterPick(View view, int position) {

        if (fragment.clickEnabled) {

            // Filler letters in the grid carry id 0, so a pick only counts as right when its id
            // equals letterId.
            if (fragment.letterId == WriteFirstLetterFragment.getLetters(fragment).get(position).getId()) {

                fragment.animateBackground(view.findViewById(R.id.letter_container), R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_true, true);

                fragment.forwardToActivity(fragment.letterId, false, 500);

                fragment.handleRightAnswer(fragment.letterId, 1);
                writeText.setText(WriteFirstLetterFragment.getWord(fragment));

                fragment.endGame(WriteFirstLetterFragment.getFinalStep(fragment));

            } else {
                fragment.animateBackground(view.findViewById(R.id.letter_container), R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_wrong, true);

                fragment.handleWrongAnswer(fragment.letterId);
            }
        }
    }

}
