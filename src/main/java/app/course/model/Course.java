/*
 * Holds one course as a Serializable value: a numeric id and sort order, a name and subtitle, two
 * lists of Exercise entries, and locked and completed flags. All fields are public and set once by
 * the constructor. Only the locked flag also has a setter, so a course can be locked or unlocked
 * after it is built.
 */
package app.course.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Course implements Serializable {
    public int id;
    public int order;
    public String name;
    public String subtitle;
    public ArrayList<Exercise> lessons;
    public ArrayList<Exercise> extraLessons;
    public boolean locked;
    public boolean completed;

    public Course(int id, int order, String name, String subtitle, ArrayList<Exercise> lessons, ArrayList<Exercise> extraLessons, boolean locked, boolean completed) {
        this.id = id;
        this.order = order;
        this.name = name;
        this.subtitle = subtitle;
        this.lessons = lessons;
        this.extraLessons = extraLessons;
        this.locked = locked;
        this.completed = completed;
    }

    public String getName() {
        return name;
    }

    public boolean isLocked() {
        return locked;
    }

    public ArrayList<Exercise> getExtraLessons() {
        return extraLessons;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this
     * course.
     */
    public ArrayList<Exercise> getLessons() {
        return lessons;
    }

    public boolean isCompleted() {
        return completed;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getOrder() {
        return order;
    }

    public void setLocked(boolean lock) {
        locked = lock;
    }
}
