/*
 * Serializable pair of an index and a text, with a getter for the text only.
 */
package app.model;

import java.io.Serializable;

public class TextItem implements Serializable {
    public int index;
    public String text;

    public TextItem(int index, String text) {
        this.index = index;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
