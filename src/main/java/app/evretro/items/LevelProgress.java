/*
 * Serializable record of one level's progress, built by either of two constructors. Every field is
 * public and some are also read through getters.
 */
package app.evretro.items;

import java.io.Serializable;

public class LevelProgress implements Serializable {

    public int id;
    public int levelIndex;
    public int count;
    public int score;
    public int total;
    public int lives;
    public float ratio;
    public float pace;
    public boolean finished;
    public String label;
    public int stars;
    public int maxStars;

    public long timestamp;

    /**
     * Short form for a score entry. total is copied from count and maxStars is fixed at 1. The
     * other fields keep Java defaults: id 0, label null, finished false.
     */
    public LevelProgress(int score, int count, long timestamp) {
        this.score = score;
        this.count = count;
        this.total = count;
        this.maxStars = 1;
        this.timestamp = timestamp;
    }

    /**
     * Full form that sets every field except timestamp, which stays 0. The parameter order differs
     * from the field order, with total coming before score.
     */
    public LevelProgress(int id, int levelIndex, int count, int total, int score, String label, int stars, int lives, int maxStars, float ratio, float pace, boolean finished) {
        this.id = id;
        this.levelIndex = levelIndex;
        this.count = count;
        this.total = total;
        this.score = score;
        this.label = label;
        this.stars = stars;
        this.lives = lives;
        this.maxStars = maxStars;
        this.ratio = ratio;
        this.pace = pace;
        this.finished = finished;
    }

    public int getCount() {
        return count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getScore() {
        return score;
    }

    public int getMaxStars() {
        return maxStars;
    }

    public int getTotal() {
        return total;
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public boolean isFinished() {
        return finished;
    }
}
