/*
 * Pairs a numeric id with its text as a small Serializable value, used for the lesson lists of a
 * course.
 */
package app.course.model;

import java.io.Serializable;

public class Exercise implements Serializable {
    public int id;
    public String text;

    public Exercise(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
