/*
 * Serializable bundle of five integer counters, all set at once by the constructor and exposed as
 * public fields.
 */
package app.performance.model;

import java.io.Serializable;

public class Stats implements Serializable  {

    public int score;
    public int points;
    public int time;
    public int hits;
    public int misses;

    /**
     * Arguments follow field order: score, points, time, hits, misses.
     */
    public Stats(int score, int points, int time, int hits, int misses) {
        this.score = score;
        this.points = points;
        this.time = time;
        this.hits = hits;
        this.misses = misses;
    }

    public int getPoints() {
        return points;
    }

    public int getTime() {
        return time;
    }

    public int getScore() {
        return score;
    }

    public int getHits() {
        return hits;
    }
}
