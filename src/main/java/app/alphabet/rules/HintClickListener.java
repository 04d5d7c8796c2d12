/*
 * Hint tap for AlphabetListenFragment that solves the current sound as if the player had tapped
 * the matching chip. It acts only when clicks are enabled and consumeFirstCounter returns true.
 * The score is reported with type 2 instead of the type 1 used for a real tap. It then plays the
 * next sound 500 ms later through DelayedPlayTask, ends the game after the last sound, and
 * highlights the new target.
 */
package app.alphabet.rules;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util.TouchFeedbackListener;

import com.norvotix.R;
import com.norvotix.widgets.textview.TextViewCustom;

public class HintClickListener implements TouchFeedbackListener.OnTapListener {

    public final AlphabetListenFragment owner;

    public HintClickListener(AlphabetListenFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View view) {
        if (owner.clickEnabled) {
            // The counter check comes before any range checks, so it runs on every enabled tap,
            // even one that finds nothing to solve.
            if (owner.consumeFirstCounter()) {
                if (owner.index < owner.soundWords.size()) {
                    if (owner.indexSize > 0) {
                        int j;
                        for (j = 0; j < owner.gameWords.size(); j++) {
                            int markID = owner.gameWords.get(j).getId();
                            if (markID == owner.soundWords.get(owner.index).getId()) {
                                // Like highlightCurrentWord, this treats child j as gameWords
                                // position j. If that chip has no laid-out view, the hint does
                                // nothing.
                                if (j < owner.recyclerView.getChildCount()) {
                                    final RecyclerView.ViewHolder holder = owner.recyclerView.getChildViewHolder(owner.recyclerView.getChildAt(j));
                                    final LinearLayout findContainer = holder.itemView.findViewById(R.id.word_btn);
                                    TextViewCustom findTxt = holder.itemView.findViewById(R.id.word_txt);
                                    owner.gameWords.get(j).setEnabled(false);
                                    findContainer.setClickable(false);
                                    owner.indexSize = owner.indexSize - 1;
                                    String size = Integer.toString(owner.indexSize);
                                    owner.indexView.setText(size);
                                    owner.animateBackground(findContainer, findTxt, 1);
                                    owner.onCorrectAnswer(owner.soundWords.get(owner.index).getId(), 2);
                                    owner.index++;
                                    new Handler().postDelayed(new DelayedPlayTask(this), 500);
                                    if (owner.index == owner.soundWords.size()) {
                                        owner.finishGame(105);
                                    }
                                    // Runs after index has advanced, so it marks the next target.
                                    // After the last sound, index equals the size and nothing is
                                    // highlighted.
                                    owner.highlightCurrentWord(true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}
