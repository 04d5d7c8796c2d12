package app.alphabet.model.search;

import java.io.Serializable;

/** A word that can be said in the speak-the-rules lesson, and its state (0 not said yet). */
public class Excerpt implements Serializable {
    public String text;
    public int state;

    /**
     * Nothing checks state. Any value is stored as passed.
     */
    public Excerpt(String text, int state) {
        this.text = text;
        this.state = state;
    }

    public String getText() { return text; }

    public int getState() { return state; }
}
