/*
 * Answers the round for the player when the hint button is tapped. It searches the letter list for
 * the entry whose id equals the target letterId, marks that grid cell with the true background,
 * forwards letterId, records a right answer with status 2, shows the full word and ends the game
 * with finalStep. Taps do nothing unless clicks are enabled and ensureVolume returns true.
 */
package alphabet.abc.game;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.util.TouchFeedbackListener;

/**
 * Listener for hint button
 */
public class HintButtonClickListener implements TouchFeedbackListener.OnTapListener {

    public final WriteFirstLetterFragment fragment;
    public final RecyclerView gridView;
    public final TextViewCustom writeText;

    public HintButtonClickListener(WriteFirstLetterFragment fragment, RecyclerView gridView, TextViewCustom writeTxt) {
        this.fragment = fragment;
        this.gridView = gridView;
        this.writeText = writeTxt;
    }

    @Override
    public boolean onTap(View v) {

        if (fragment.clickEnabled && fragment.ensureVolume()) {

            for (int i = 0; i < WriteFirstLetterFragment.getLetters(fragment).size(); i++) {

                if (WriteFirstLetterFragment.getLetters(fragment).get(i).getId() == fragment.letterId) {

                    // List position i is taken as child i of the grid, so the matching cell is
                    // looked up by the same index the letter list uses.
                    RecyclerView.ViewHolder holder = gridView.getChildViewHolder(gridView.getChildAt(i));

                    fragment.animateBackground(holder.itemView.findViewById(R.id.letter_container), R.drawable.alphabet_rectangle_buttons_bg, R.drawable.rectangle_background_true, true);

                    fragment.forwardToActivity(fragment.letterId, false, 500);
                    // Passes status 2 here, where a direct pick in LetterGridItemClickListener
                    // passes 1.
                    fragment.handleRightAnswer(fragment.letterId, 2);
                    writeText.setText(WriteFirstLetterFragment.getWord(fragment));
                    fragment.endGame(WriteFirstLetterFragment.getFinalStepValue(fragment));
                    // Only the first entry with the target id is marked, and the search stops
                    // there.
                    break;
                }
            }
        }

        return false;
    }

}
