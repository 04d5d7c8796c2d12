/*
 * A serializable pair of an int id and one char, stored as given and readable through getters or
 * the public fields.
 */
package app.alphabet.model.data;

import java.io.Serializable;

public class CharIndex implements Serializable {

    public int id;
    public char letter;

    public CharIndex(int id, char letter) {
        this.id = id;
        this.letter = letter;
    }

    public char getLetter() {
        return letter;
    }

    public int getId() {
        return id;
    }
}
