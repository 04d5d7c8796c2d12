package com.norvotix.fragments.appGames.alphabet_games.objects;

/**
 * Event for the alphabet vocabulary: flag 1 says the microphone permission was granted for the
 * word whose id is carried.
 */
public class AlphabetVocabularEventBus {
    public int flag;
    public int wordId;

    /**
     * This is the flag 1 of the class comment. No other flag value is defined here.
     */
    public static final int FLAG_PERMISSION_GRANTED = 1;

    public AlphabetVocabularEventBus(int flag, int wordId) {
        this.flag = flag;
        this.wordId = wordId;
    }

    public int getFlag() {
        return flag;
    }

    public int getWordId() {
        return wordId;
    }
}
