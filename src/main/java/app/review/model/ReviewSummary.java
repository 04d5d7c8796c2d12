/*
 * Holds an id, a title and a count for one summary row; none of these values change after
 * construction.
 */
package app.review.model;

import java.io.Serializable;

public class ReviewSummary implements Serializable {

    private String title;
    private int id;
    private int count;


    public ReviewSummary(int id, String title, int count) {
        this.id = id;
        this.title = title;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
