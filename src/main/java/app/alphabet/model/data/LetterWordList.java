/*
 * A serializable wrapper that keeps the LetterWord list it is given and exposes it as words.
 */
package app.alphabet.model.data;

import java.io.Serializable;
import java.util.ArrayList;

public class LetterWordList implements Serializable {

    public ArrayList<LetterWord> words;

    public LetterWordList(ArrayList<LetterWord> words) {
        this.words = words;
    }

    public ArrayList<LetterWord> getWords() {
        return words;
    }
}
