/*
 * Serializable unit with an id, position, title and VocabularyItem list, set once by the
 * constructor. The list is held by reference, so edits made through getItems() reach the caller's
 * list.
 */
package app.evretro.items;

import java.io.Serializable;
import java.util.ArrayList;

public class Unit implements Serializable {

    public int id;
    public int position;
    public String title;
    public ArrayList<VocabularyItem> items;

    public Unit(int id, int position, String title, ArrayList<VocabularyItem> items) {
        this.id = id;
        this.position = position;
        this.title = title;
        this.items = items;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<VocabularyItem> getItems() {
        return items;
    }
}
