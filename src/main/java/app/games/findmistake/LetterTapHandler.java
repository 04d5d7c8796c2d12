package app.games.findmistake;

import android.view.View;

import com.norvotix.activities.baseGames.wpActivity;

import learn.writephrases.WritePhrasesAdapter;

/**
 * Letter tap: the right letter moves to the next position; wrong taps are counted.
 */
public class LetterTapHandler implements WritePhrasesAdapter.ItemClickListener {

    public final GameLayoutListener state;

    public LetterTapHandler(GameLayoutListener state) {
        this.state = state;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (WritePhrasesFragment.isClickable(state.fragment)) {
            if (Character.toLowerCase(WritePhrasesFragment.getFindWord(state.fragment).charAt(WritePhrasesFragment.getWriteIndex(state.fragment) + 1)) == Character.toLowerCase(((String) WritePhrasesFragment.getListLetters(state.fragment).get(position)).charAt(0))) {
                WritePhrasesFragment.incrementWriteIndex(state.fragment);
                WritePhrasesFragment.resumeStep(state.fragment, 1);
                WritePhrasesFragment.callRefreshWord(state.fragment);
            } else {
                WritePhrasesFragment.incrementCounterAlt(state.fragment);
                // The answer is failed on the second miss, or on the first when the translation is
                // a single character.
                if (WritePhrasesFragment.getCounterAlt(state.fragment) > 1 || WritePhrasesFragment.getWordSourceE(state.fragment).getTranslation().length() == 1) {
                    WritePhrasesFragment.setAnswerGame(state.fragment, 0);
                    ((wpActivity) WritePhrasesFragment.getActivityRefE(state.fragment).get()).reportAnswer(0);
                }
            }
            // Blinking stops after any tap while input is allowed, right or wrong.
            WritePhrasesFragment.callStopBlinking(state.fragment);
        }
    }
}
