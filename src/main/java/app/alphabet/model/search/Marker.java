package app.alphabet.model.search;

import java.io.Serializable;

/** A word to be played in a listen round: its media id and its parent (rule) media id. */
public class Marker implements Serializable {
    public int id;
    /**
     * Nothing here checks that parentId names an existing rule.
     */
    public int parentId;

    public Marker(int id, int parentId) {
        this.id = id;
        this.parentId = parentId;
    }

    public int getId() { return id; }

    public int getParentId() { return parentId; }
}
