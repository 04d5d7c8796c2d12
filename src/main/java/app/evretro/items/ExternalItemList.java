/*
 * Wraps a list of Note objects in a Serializable holder. The list is stored and returned as the
 * same reference, not copied.
 */
package app.evretro.items;

import app.model3.Note;

import java.io.Serializable;
import java.util.ArrayList;

public class ExternalItemList implements Serializable {

    public ArrayList<Note> items;

    public ExternalItemList(ArrayList<Note> items) {
        this.items = items;
    }

    public ArrayList<Note> getItems() {
        return items;
    }
}
