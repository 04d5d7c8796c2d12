/*
 * A serializable wrapper that keeps the ArrayList of CharIndex entries it is given without copying
 * it.
 */
package app.alphabet.model.data;

import java.io.Serializable;
import java.util.ArrayList;

public class CharIndexList implements Serializable {

    public ArrayList<CharIndex> entries;

    public CharIndexList(ArrayList<CharIndex> entries) {
        this.entries = entries;
    }

    public ArrayList<CharIndex> getEntries() {
        return entries;
    }
}
