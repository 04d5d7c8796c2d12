/*
 * Serializable holder for a list of VocabularyItem objects, storing the caller's list and
 * returning that same reference.
 */
package app.evretro.items;

import java.io.Serializable;
import java.util.ArrayList;

public class VocabularyItemList implements Serializable {

    public ArrayList<VocabularyItem> items;

    public VocabularyItemList(ArrayList<VocabularyItem> items) {
        this.items = items;
    }

    public ArrayList<VocabularyItem> getItems() {
        return items;
    }
}
