/*
 * Serializable record of one progress entry: an id and label, score, attempt and star counts, a
 * completion flag and three long times for start, end and last update. All fields are public and
 * mutable, and each getter simply returns its field. There are no setters or checks, so the
 * constructor keeps values exactly as given.
 */
package app.progress.model2;

import java.io.Serializable;

public class ProgressRecord implements Serializable {
    public int recordId;
    public String label;
    public int score;
    public int attempts;
    public int stars;
    public boolean completed;
    public long startTime;
    public long endTime;
    public long updatedAt;

    /**
     * Arguments follow field order. The three trailing longs are start, end and updated time, and
     * since they share a type, a swap would not be caught by the compiler.
     */
    public ProgressRecord(int recordId, String label, int score, int attempts, int stars, boolean completed,
                          long startTime, long endTime, long updatedAt) {
        this.recordId = recordId;
        this.label = label;
        this.score = score;
        this.attempts = attempts;
        this.stars = stars;
        this.completed = completed;
        this.startTime = startTime;
        this.endTime = endTime;
        this.updatedAt = updatedAt;
    }

    public int getScore() {
        return score;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public int getRecordId() {
        return recordId;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getStars() {
        return stars;
    }

    public int getAttempts() {
        return attempts;
    }

    public String getLabel() {
        return label;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isCompleted() {
        return completed;
    }
}
