/*
 * Holds the figures of one play session for a course, level and app: score, answer counts, hints
 * and several time values. All are public mutable fields with plain getters, and nothing is
 * derived or checked.
 */
package app.progress.model;

public class SessionStats {
    public int levelId;
    public int courseId;
    public int appId;
    public int score;
    public long startTime;
    public int wrong;
    public int correct;
    /**
     * Stored as passed; nothing ties it to wrong plus correct.
     */
    public int total;
    public long endTime;
    /**
     * Stored as passed; the class does not derive it from startTime and endTime.
     */
    public long elapsed;
    public int hints;
    public long lastPlayed;
    public long created;

    /**
     * Arguments are positional and many share a type: courseId comes before levelId, and the fifth
     * argument, timestamp, is stored as startTime, which getStartTime returns.
     */
    public SessionStats(int courseId,
                        int levelId,
                        int appId,
                        int score,
                        long timestamp,
                        int wrong,
                        int correct,
                        int total,
                        long endTime,
                        long elapsed,
                        int hints,
                        long lastPlayed,
                        long created
    ) {
        this.levelId = levelId;
        this.courseId = courseId;
        this.appId = appId;
        this.score = score;
        this.startTime = timestamp;
        this.wrong = wrong;
        this.correct = correct;
        this.total = total;
        this.endTime = endTime;
        this.elapsed = elapsed;
        this.hints = hints;
        this.lastPlayed = lastPlayed;
        this.created = created;

    }

    public int getWrong() {
        return wrong;
    }

    public int getCorrect() {
        return correct;
    }

    public int getAppId() {
        return appId;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getElapsed() {
        return elapsed;
    }

    public int getHints() {
        return hints;
    }

    public long getLastPlayed() {
        return lastPlayed;
    }

    public int getScore() {
        return score;
    }

    public long getCreated() {
        return created;
    }

    public int getLevelId() {
        return levelId;
    }

    public int getTotal() {
        return total;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getCourseId() {
        return courseId;
    }
}
