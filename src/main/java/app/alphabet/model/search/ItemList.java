package app.alphabet.model.search;

import java.io.Serializable;
import java.util.ArrayList;

/** Holds the list passed in, not a copy, so it can be saved in a Bundle. */
public class ItemList implements Serializable {
    /**
     * Edits to the list through either reference show through the other.
     */
    public ArrayList<Item> items;

    public ItemList(ArrayList<Item> items) { this.items = items; }

    public ArrayList<Item> getItems() { return items; }
}
