/*
 * Handles a tap on a letter chip while input is allowed. It cancels pending work, moves the write
 * index to the first unfilled slot and compares the tapped letter with the answer letter there,
 * ignoring case. A match advances progress and refreshes the write text. A miss increments the
 * letter counter and may end the round with answer 0 and a reward popup.
 */
package app.games.findmistake;

import android.view.View;

import com.norvotix.activities.baseGames.wpActivity;

import learn.writephrases.WritePhrasesAdapter;

public class LetterChipClickListener implements WritePhrasesAdapter.ItemClickListener {
    public final LayoutReadyListener parent;

    public LetterChipClickListener(LayoutReadyListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (ListenAndWriteFragment.isClickable(parent.controller)) {
            ListenAndWriteFragment.cancelPending(parent.controller);
            ListenAndWriteFragment.setWriteIndex(parent.controller,ListenAndWriteFragment.findFirstUnfilled(parent.controller));
            // Example: for answer "Cat" at index 1, chip "A" matches because both fold to 'a';
            // findFirstUnfilled must return an index inside the translation or charAt throws.
            if (Character.toLowerCase(parent.controller.current.getTranslation().charAt(ListenAndWriteFragment.getWriteIndex(parent.controller))) == Character.toLowerCase(ListenAndWriteFragment.getLetters(parent.controller).get(position).charAt(0))) {
                ListenAndWriteFragment.refreshProgress(parent.controller,1);
                ListenAndWriteFragment.refreshWriteText(parent.controller,view);
            } else {
                ListenAndWriteFragment.postIncrementLetterCounter(parent.controller);
                // The counter is read after the increment; the round ends once it exceeds 1, or on
                // any miss when the answer is one character long.
                if (ListenAndWriteFragment.getLetterCounter(parent.controller) > 1 || parent.controller.current.getTranslation().length() == 1) {
                    ListenAndWriteFragment.setAnswerGame(parent.controller,0);
                    ListenAndWriteFragment.getActivityRef(parent.controller).get().showRewardPopup(0);
                }

            }
        }
    }
}
