/*
 * Describes a lesson with an id, name, count, total and progress, plus either a list of tags or a
 * list of child lessons, depending on which constructor built it. Progress and the finished flag
 * can be changed later through setters; the other fields are fixed at construction.
 */
package app.review.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewLesson implements Serializable {

    private int count;
    private int id;
    private int total;
    private int progress;
    private String name;
    private boolean finished;
    private ArrayList<ReviewLesson> children;
    private ArrayList<String> tags;

    /**
     * The tag form leaves finished false and children null, so callers of getChildren must handle
     * null for lessons built this way.
     */
    public ReviewLesson(int id, String name, int count, int total, int progress, ArrayList<String> tags) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.total = total;
        this.progress = progress;
        this.tags = tags;
    }

    /**
     * The child form leaves tags null; children may nest further ReviewLesson objects, making a
     * tree of any depth.
     */
    public ReviewLesson(int id, String name, int count, int total, int progress, boolean finished, ArrayList<ReviewLesson> children) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.total = total;
        this.progress = progress;
        this.finished = finished;
        this.children = children;
    }

    public int getProgress() {
        return progress;
    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<ReviewLesson> getChildren() {
        return children;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public int getTotal() {
        return total;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
