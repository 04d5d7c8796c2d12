package app.alphabet.model.search;

import java.io.Serializable;

/** A word answered wrong: its word id and its written form. */
public class Phrase implements Serializable {
    /**
     * Nothing stops two phrases with the same id in one section.
     */
    public int id;
    public String text;

    public Phrase(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() { return id; }

    public String getText() { return text; }
}
