/*
 * A serializable pair of an int id and a text string, stored as given without checks and read
 * through getters.
 */
package app.alphabet.model.data;

import java.io.Serializable;

public class TextEntry implements Serializable {

    public int id;
    public String text;

    public TextEntry(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getId() {
        return id;
    }
}
