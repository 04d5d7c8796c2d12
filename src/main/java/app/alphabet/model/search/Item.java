package app.alphabet.model.search;

import java.io.Serializable;

/** A rule of the review end screen (its name) with the words answered for it (tags). */
public class Item implements Serializable {
    public String name;
    /**
     * tags is the caller's array, not a copy, so later edits show through.
     */
    public String[] tags;

    public Item(String name, String[] tags) {
        this.name = name;
        this.tags = tags;
    }

    public String getName() { return name; }

    public String[] getTags() { return tags; }
}
