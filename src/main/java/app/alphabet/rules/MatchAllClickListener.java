/*
 * Solve-all tap for ListenWriteFragment, gated on clickEnabled and consumeSecondCounter. It walks
 * allLetters from currentIndex to the end. For each letter it animates the first keyboard key with
 * the same first character, enables the letter and advances currentIndex. It then scores the word
 * with type 2, refreshes the written text and finishes with 107.
 */
package app.alphabet.rules;

import android.view.View;
import android.widget.LinearLayout;

import com.norvotix.R;

import app.util.TouchFeedbackListener;

public class MatchAllClickListener implements TouchFeedbackListener.OnTapListener {

    public final ListenWriteFragment owner;

    public MatchAllClickListener(ListenWriteFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View view) {
        if (owner.clickEnabled) {
            if (owner.consumeSecondCounter()) {
                // When currentIndex is already past the last letter, so the word is complete, the
                // tap changes nothing.
                if (owner.currentIndex >= 0 && owner.currentIndex < owner.allLetters.size()) {
                    for (int i = owner.currentIndex; i < owner.allLetters.size(); i++) {
                        for (int j = 0; j < owner.keyboardLetters.size(); j++) {
                            if (owner.allLetters.get(i).getLabel().charAt(0) == owner.keyboardLetters.get(j).getLabel().charAt(0)) {
                                // Keyboard position j is assumed to be child j of gridList; only
                                // the first matching key is animated for each letter.
                                final View currView = owner.gridList.getChildViewHolder(owner.gridList.getChildAt(j)).itemView;
                                final LinearLayout curView = currView.findViewById(R.id.letter_container);
                                owner.animateBackground(curView, null, 2);
                                break;
                            }
                        }
                        owner.allLetters.get(i).setEnabled(true);
                        // The loop counter i runs on its own, while currentIndex is advanced once
                        // per letter, so after the loop it points past the last letter.
                        ListenWriteFragment.incrementCurrentIndex(owner);
                    }
                    owner.onCorrectAnswer(owner.mediaId, 2);
                    owner.updateWriteText();
                    owner.finishGame(107);
                }
            }
        }
        return false;
    }
}
