/*
 * A serializable letter entry with an id and a checked flag. checked has a setter but no getter,
 * so readers must use the public field.
 */
package app.alphabet.model.data;

import java.io.Serializable;

public class LetterCheck implements Serializable {

    public int id;
    public char letter;
    public boolean checked;

    public LetterCheck(int id, char letter, boolean checked) {
        this.id = id;
        this.letter = letter;
        this.checked = checked;
    }

    public char getLetter() {
        return letter;
    }

    public int getId() {
        return id;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
