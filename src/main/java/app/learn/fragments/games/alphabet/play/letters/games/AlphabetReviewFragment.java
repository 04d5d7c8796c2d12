package app.learn.fragments.games.alphabet.play.letters.games;

import java.util.ArrayList;

import app.alphabet.rules.AlphabetRulesEndGameFragment2;

/**
 * Alphabet game 117 of the letters review: its end screen, as the rules review's; the letter games
 * answer no words, so its lists of right and wrong words stay empty.
 */
public class AlphabetReviewFragment extends AlphabetRulesEndGameFragment2 {

    @Override
    public void setupViews(boolean enableAnim) {
        if (answerItems == null) answerItems = new ArrayList<>();
        super.setupViews(enableAnim);
    }
}
