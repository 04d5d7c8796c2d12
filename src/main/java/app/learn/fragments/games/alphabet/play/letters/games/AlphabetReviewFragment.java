package app.learn.fragments.games.alphabet.play.letters.games;

import android.os.Bundle;
import android.view.View;

import com.norvotix.activities.baseGames.alphabetActivity;

import java.util.ArrayList;

import app.alphabet.model.data.AttemptRecord;
import app.alphabet.model.search.Item;
import app.alphabet.rules.AlphabetRulesEndGameFragment2;

/**
 * Alphabet game 117 of the letters review: its end screen, as the rules review's; the letter games
 * answer no words, so its lists of right and wrong words stay empty, and its panels count the right
 * and wrong answers that the games recorded.
 */
public class AlphabetReviewFragment extends AlphabetRulesEndGameFragment2 {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        alphabetActivity lesson = (alphabetActivity) getActivity();
        // Set before super.onViewCreated builds the end screen. The letter games add no wrong
        // words, so it stays empty.
        if (lesson.wrongAnswers == null) lesson.wrongAnswers = new ArrayList<>();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int countAnswers(ArrayList<Item> results, boolean correct) {
        // results is not read; the counts come from the activity's attempt records. When there are
        // no records, the count is 0.
        int count = 0;
        if (activity.getAttemptRecords() != null)
            for (AttemptRecord record : activity.getAttemptRecords())
                count += correct ? record.getStarCount() : record.getTimeLimit();
        return count;
    }
}
