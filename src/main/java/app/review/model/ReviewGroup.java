/*
 * Bundles an id, a name and a count with a list of word lists, and has no setters. getGroups
 * returns the same list object the constructor received, so changes to that list are seen by every
 * holder of it.
 */
package app.review.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewGroup implements Serializable {

    private int id;
    private int count;
    private String name;

    private ArrayList<ReviewWordList> groups;

    public ReviewGroup(int id, String name, int count, ArrayList<ReviewWordList> groups) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.groups = groups;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<ReviewWordList> getGroups() {
        return groups;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
