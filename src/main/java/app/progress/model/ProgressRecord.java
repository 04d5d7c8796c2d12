/*
 * Holds one progress record's course, level, app, timestamps, score list, count and duration as
 * public mutable fields with matching getters; nothing is computed or validated.
 */
package app.progress.model;

import java.util.ArrayList;

/*
 * Model class for obtaining points, timestamps and course/level
 * */
public class ProgressRecord {

    public int level;
    public int course;
    public int app;
    public long timestamp;
    /**
     * The list passed to the constructor is stored as-is, so the caller, this object and every
     * getScores caller share one list and see each other's changes.
     */
    public ArrayList<Integer> scores;
    public int count;
    public long duration;
    public long updated;

    /**
     * Parameters start course, level, app while the field declarations list level first; arguments
     * are positional, so swapping the two ints still compiles.
     */
    public ProgressRecord(int course,
                          int level,
                          int app,
                          long timestamp,
                          ArrayList<Integer> scores,
                          int count,
                          long duration,
                          long updated
    ) {
        this.course = course;
        this.level = level;
        this.app = app;
        this.timestamp = timestamp;
        this.scores = scores;
        this.count = count;
        this.duration = duration;
        this.updated = updated;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getApp() {
        return app;
    }

    public int getCourse() {
        return course;
    }

    public ArrayList<Integer> getScores() {
        return scores;
    }

    public long getDuration() {
        return duration;
    }

    public int getCount() {
        return count;
    }

    public long getUpdated() {
        return updated;
    }

    public int getLevel() {
        return level;
    }
}
