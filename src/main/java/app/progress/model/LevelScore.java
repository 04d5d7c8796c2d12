/*
 * Plain holder for one progress value of a course within an app, with an optional time; the fields
 * are public and mutable, and the getters return them unchanged.
 */
package app.progress.model;

public class LevelScore {
    public int app;
    public int course;
    public long time;
    public float progress;

    /**
     * Leaves time at its default of 0.
     */
    public LevelScore(int app,
                      int course,
                      float progress
    ) {
        this.app = app;
        this.course = course;
        this.progress = progress;
    }

    public LevelScore(int app,
                      int course,
                      float progress,
                      long time
    ) {
        this.app = app;
        this.course = course;
        this.progress = progress;
        this.time = time;
    }

    public float getProgress() {
        return progress;
    }

    public int getCourse() {
        return course;
    }

    public long getTime() {
        return time;
    }

    public int getApp() {
        return app;
    }
}
