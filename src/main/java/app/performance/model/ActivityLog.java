package app.performance.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Mutable, serializable log entry; all fields are public and can also be written directly, so the
 * setters are not the only way to change them.
 */
public class ActivityLog implements Serializable {

    public int count;
    public float rating;
    public Date date;
    public String note;

    /**
     * Creates an activity log entry.
     *
     * @param count   to set count.
     * @param rating  to set rating.
     * @param date    to set date.
     * @param note to set note.
     */

    public ActivityLog(int count, float rating, Date date, String note) {
        // No validation: count, rating, date and note are stored exactly as passed, including null
        // date or note.
        this.count = count;
        this.rating = rating;
        this.date = date;
        this.note = note;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
