/*
 * A serializable slot pairing a letter with a target char and a filled flag. Only target can be
 * changed through a setter. filled has no accessor and is read or written through the public
 * field.
 */
package app.alphabet.model.data;

import java.io.Serializable;

public class LetterSlot implements Serializable {

    public int id;
    public char letter, target;
    public boolean filled;

    public LetterSlot(int id, char letter, char target, boolean filled) {
        this.id = id;
        this.letter = letter;
        this.target = target;
        this.filled = filled;
    }

    public char getLetter() {
        return letter;
    }

    public int getId() {
        return id;
    }

    public void setTarget(char target) {
        this.target = target;
    }

    public char getTarget() {
        return target;
    }
}
