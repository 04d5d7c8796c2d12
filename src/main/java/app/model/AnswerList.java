/*
 * Serializable wrapper around a list of answer items; getItems returns the stored list itself.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AnswerList implements Serializable {
    public ArrayList<AnswerItem> items;

    public AnswerList(ArrayList<AnswerItem> items) {
        this.items = items;
    }

    public ArrayList<AnswerItem> getItems() {
        return items;
    }
}
