/*
 * Holds a named rule group with an id, a list of rule strings and an expanded flag. Only the
 * expanded flag can change after construction; the rules list returned is the same object that was
 * passed in.
 */
package app.review.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewRuleGroup implements Serializable {

    private int id;
    private String name;
    private boolean expanded;
    private ArrayList<String> rules;

    public ReviewRuleGroup(int id, String name, ArrayList<String> rules, boolean expanded) {
        this.id = id;
        this.name = name;
        this.rules = rules;
        this.expanded = expanded;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    /**
     * Lets a view record whether this group is currently shown open.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public ArrayList<String> getRules() {
        return rules;
    }

    public boolean isExpanded() {
        return expanded;
    }
}
