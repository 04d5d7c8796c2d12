/*
 * Holds a named rule with example strings, a count and a done flag. Only the done flag can change
 * after construction; getExamples returns the same list object the constructor received.
 */
package app.review.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewRuleItem implements Serializable {

    private int count;
    private String name;
    private boolean done;
    private ArrayList<String> examples;

    public ReviewRuleItem(String name, ArrayList<String> examples, int count, boolean done) {
        this.name = name;
        this.examples = examples;
        this.count = count;
        this.done = done;
    }

    public int getCount() {
        return count;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getExamples() {
        return examples;
    }

    public boolean isDone() {
        return done;
    }
}
