/*
 * Describes a topic with an id, name, count and done flag, holding a list of section lists. The
 * done flag is the only mutable state; GroupClickListener flips it on each tap it handles.
 */
package app.review.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewTopic implements Serializable {

    private int id;
    private int count;
    private boolean done;
    private String name;
    private ArrayList<ReviewSectionList> groups;

    public ReviewTopic(int id, String name, int count, boolean done, ArrayList<ReviewSectionList> groups) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.done = done;
        this.groups = groups;
    }

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<ReviewSectionList> getGroups() {
        return groups;
    }

    public String getName() {
        return name;
    }

    public boolean isDone() {
        return done;
    }

    /**
     * Set from outside on every handled tap, so its value alternates with each open or close.
     */
    public void setDone(boolean done) {
        this.done = done;
    }
}
