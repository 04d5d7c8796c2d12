/*
 * Serializable data for one subtopic: its id, title, subtitle, total and done counts, progress,
 * icon and a ProgressBounds. All fields are public and mutable, and the getters return them
 * unchanged.
 */
package app.lessons.model;

import java.io.Serializable;

public class Subtopic implements Serializable {
    public int id;
    public String title;
    public String subtitle;
    public int total;
    public int done;
    public int progress;
    public int icon;
    public ProgressBounds bounds;

    /**
     * The bounds object is stored by reference, so a change made through setShownProgress, or a
     * ProgressBounds shared by several subtopics, shows up in every holder of it.
     */
    public Subtopic(int id, String title, String subtitle, int total, int done, int progress, int icon, ProgressBounds progressBounds) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.total = total;
        this.done = done;
        this.progress = progress;
        this.icon = icon;
        this.bounds = progressBounds;
    }

    public int getProgress() {
        return progress;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getDone() {
        return done;
    }

    public ProgressBounds getBounds() {
        return bounds;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public int getTotal() {
        return total;
    }
}
