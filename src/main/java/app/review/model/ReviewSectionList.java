/*
 * Wraps a list of ReviewSummary entries so that a topic can hold several such lists.
 */
package app.review.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewSectionList implements Serializable {

    private ArrayList<ReviewSummary> items;

    public ReviewSectionList(ArrayList<ReviewSummary> items) {
        this.items = items;
    }

    public ArrayList<ReviewSummary> getItems() {
        return items;
    }
}
