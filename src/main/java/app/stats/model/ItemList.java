/*
 * Serializable holder for a list of Item; the getter returns the held list itself.
 */
package app.stats.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemList implements Serializable {

    public ArrayList<Item> items;

    public ItemList(ArrayList<Item> items) {
        this.items = items;
    }

    public ArrayList<Item> getItems() {
        return items;
    }
}
