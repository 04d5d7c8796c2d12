/*
 * Serializable wrapper around a list of Record items that stores the given list reference, so the
 * caller and the holder share one list.
 */
package app.phrases.model;

import java.io.Serializable;
import java.util.ArrayList;

import app.model3.Record;

public class ItemListHolder implements Serializable {

    public ArrayList<Record> items;


    public ItemListHolder(ArrayList<Record> list) {

        this.items = list;
    }

    public ArrayList<Record> getItems() {
        return items;
    }


}
