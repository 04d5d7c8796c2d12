/*
 * A serializable record of one attempt: identifiers (id, index, level), scoring (points, attempts,
 * correct, accuracy, starCount), a time limit and a creation timestamp. Every value is stored
 * exactly as passed, so accuracy is not computed from correct and attempts, and nothing checks any
 * range.
 */
package app.alphabet.model.data;

import java.io.Serializable;

public class AttemptRecord implements Serializable {

    public int id, index, level;
    public long timestamp;
    public int attempts, correct, points, starCount, timeLimit;
    public float accuracy;

    /**
     * The argument order differs from the field order: points comes before attempts and correct,
     * and stars, time and created fill starCount, timeLimit and timestamp. Callers must match
     * arguments by position carefully.
     */
    public AttemptRecord(int id, int index, int level, int points, int attempts, int correct, float accuracy, int stars, int time, long created) {
        this.id = id;
        this.index = index;
        this.level = level;
        this.points = points;
        this.attempts = attempts;
        this.correct = correct;
        this.accuracy = accuracy;
        this.starCount = stars;
        this.timeLimit = time;
        this.timestamp = created;
    }

    public int getPoints() {
        return points;
    }

    public int getCorrect() {
        return correct;
    }

    public int getAttempts() {
        return attempts;
    }

    public int getLevel() {
        return level;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public int getIndex() {
        return index;
    }

    public long getTimestamp() {
        return timestamp;
    }


    public int getId() {
        return id;
    }

    public int getStarCount() {
        return starCount;
    }

    public int getTimeLimit() {
        return timeLimit;
    }
}
