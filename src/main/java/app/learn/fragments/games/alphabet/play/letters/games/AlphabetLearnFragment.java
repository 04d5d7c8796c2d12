package app.learn.fragments.games.alphabet.play.letters.games;

import android.os.Bundle;

import java.util.ArrayList;

import app.alphabet.rules.AlphabetRulesEndGameFragment;

/**
 * Alphabet game 117: the end screen of a letters lesson. It shows and saves the lesson's result as
 * the rules lessons' end screen does; the letter games answer no words, so the lesson has no word
 * mistakes.
 */
public class AlphabetLearnFragment extends AlphabetRulesEndGameFragment {

    @Override
    public void setupViews(Bundle savedInstanceState) {
        // Given an empty list before the end screen is built, because the letter games answer no
        // words.
        if (answerItems == null) answerItems = new ArrayList<>();
        super.setupViews(savedInstanceState);
    }
}
