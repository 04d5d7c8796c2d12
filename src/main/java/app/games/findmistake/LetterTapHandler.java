/*
 * Handles a tap on a letter tile of WriteWordFragment, using the same case-insensitive test as
 * LetterMatchChecker. A correct letter advances the write index, calls resumeStep(1) and refreshes
 * the shown word. A wrong letter increments the error counter and may end the round with a 0
 * result. Each tap made while the fragment is clickable ends by stopping the blinking.
 */
package app.games.findmistake;

import android.view.View;

import com.norvotix.activities.baseGames.wpActivity;

import learn.writephrases.WritePhrasesAdapter;

public class LetterTapHandler implements WritePhrasesAdapter.ItemClickListener {

    public final GameLayoutListener state;

    public LetterTapHandler(GameLayoutListener state) {
        this.state = state;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (WriteWordFragment.isClickable(state.fragment)) {
            if (Character.toLowerCase(WriteWordFragment.getFindWord(state.fragment).charAt(WriteWordFragment.getWriteIndex(state.fragment) + 1)) == Character.toLowerCase(WriteWordFragment.getListLetters(state.fragment).get(position).charAt(0))) {
                WriteWordFragment.incrementWriteIndex(state.fragment);
                WriteWordFragment.resumeStep(state.fragment, 1);
                WriteWordFragment.callRefreshWord(state.fragment);
            } else {
                WriteWordFragment.incrementCounter(state.fragment);
                // The round is lost once the counter exceeds 1 after this increment, or on any
                // wrong letter when the translation is a single character.
                if (WriteWordFragment.getCounter(state.fragment) > 1 || WriteWordFragment.getWordSource(state.fragment).getTranslation().length() == 1) {
                    // Sets the answer result to 0 before showing the 0 reward popup.
                    WriteWordFragment.setAnswerGame(state.fragment, 0);
                    WriteWordFragment.getActivityRef(state.fragment).get().showRewardPopup(0);
                }
            }
            WriteWordFragment.callStopBlinking(state.fragment);
        }
    }
}
