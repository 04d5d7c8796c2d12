/*
 * Handles a tap on a hint button of WriteWordFragment that completes the word at once. It runs
 * only while clicks are enabled, and because of the && the second counter is consumed only then.
 * Each enabled key that has a grid child is made unclickable and animated with state 1. Then a
 * correct answer with value 2 is recorded, the word and keyboard indexes move past their ends,
 * every word letter is disabled, the word is redrawn, the activity is notified and the game
 * finishes with code 108.
 */
package app.alphabet.rules;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

import app.alphabet.model.search.Option;
import app.util.TouchFeedbackListener;

/**
 * @brief  Fills in all remaining letters of the word on tap
 *
 */
public class WordCompleteListener implements TouchFeedbackListener.OnTapListener { 
    
    private final WriteWordFragment owner;
    public WordCompleteListener(WriteWordFragment owner) {
        this.owner = owner;
    }
    @Override public boolean onTap(View sender) {
        if (owner.clickEnabled && owner.consumeSecondCounter()) {
            for (int i = 0; i < WriteWordFragment.getKeyboardLetters(owner).size(); i++) {
                // The child-count check keeps getChildAt within the grid's current children, since
                // key index i is used as the child index.
                if (WriteWordFragment.getGridList(owner) != null && WriteWordFragment.getGridList(owner).getChildCount() > i && ((Option) WriteWordFragment.getKeyboardLetters(owner).get(i)).isEnabled()) {

                    RecyclerView.ViewHolder holder = WriteWordFragment.getGridList(owner).getChildViewHolder(WriteWordFragment.getGridList(owner).getChildAt(i));

                    View c = holder.itemView.findViewById(R.id.letter_container);
                    TextViewCustom letterTxt = (TextViewCustom) holder.itemView.findViewById(R.id.letter_text);

                    c.setClickable(false);

                    owner.animateBackground((LinearLayout) c, letterTxt, 1);
                }
            }

            owner.onCorrectAnswer(WriteWordFragment.getFindWordId(owner), 2);

            //move word index and keyboard index past the end

            WriteWordFragment.setWordIndex(owner, WriteWordFragment.getWordLetters(owner).size());
            owner.keyboardIndex = WriteWordFragment.getKeyboardLetters(owner).size();

            for (int i = 0; i < WriteWordFragment.getWordLetters(owner).size(); i++) {
                
                ((Option) WriteWordFragment.getWordLetters(owner).get(i)).setEnabled(false);
            }

            WriteWordFragment.refreshWord(owner);

            owner.notifyActivity(owner.mediaId, false, 500);

            owner.finishGame(108);

        }
        return false;
    }
    
}
