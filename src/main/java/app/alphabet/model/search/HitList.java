package app.alphabet.model.search;

import java.io.Serializable;
import java.util.ArrayList;

/** Holds the list passed in, not a copy, so it can be saved in a Bundle. */
public class HitList implements Serializable {
    /**
     * Edits to the list through either reference show through the other.
     */
    public ArrayList<Hit> hits;

    public HitList(ArrayList<Hit> hits) { this.hits = hits; }

    public ArrayList<Hit> getHits() { return hits; }
}
