/*
 * A serializable letter state with an id and two flags, found and correct. found can be read and
 * overwritten through methods, while correct has only a getter after construction.
 */
package app.alphabet.model.data;

import java.io.Serializable;

public class LetterState implements Serializable {

    public int id;
    public char letter;
    public boolean found, correct;

    public LetterState(int id, char letter, boolean found, boolean correct) {
        this.id = id;
        this.letter = letter;
        this.found = found;
        this.correct = correct;
    }

    public boolean isFound() {
        return found;
    }

    public char getLetter() {
        return letter;
    }

    public void setFound(boolean result) {
        this.found = result;
    }

    public int getId() {
        return id;
    }


    public boolean isCorrect() {
        return correct;
    }
}
