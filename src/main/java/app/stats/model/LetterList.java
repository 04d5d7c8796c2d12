/*
 * Serializable holder for a list of Character; the getter returns the held list itself, not a
 * copy.
 */
package app.stats.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LetterList implements Serializable {

    public ArrayList<Character> letters;

    public LetterList(ArrayList<Character> letters) {
        this.letters = letters;
    }

    public ArrayList<Character> getLetters() {
        return letters;
    }
}
