/*
 * A serializable word tied to a letter, with an id and a hasSound flag. hasSound has no getter and
 * is reached only through its public field.
 */
package app.alphabet.model.data;

import java.io.Serializable;

public class LetterWord implements Serializable {

    public int id;
    public char letter;
    public String word;
    public boolean hasSound;

    public LetterWord(int id, char letter, String word, boolean sound) {
        this.id = id;
        this.letter = letter;
        this.word = word;
        this.hasSound = sound;
    }

    public char getLetter() {
        return letter;
    }

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }
}
