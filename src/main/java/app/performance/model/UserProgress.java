/*
 * Serializable record of a user's level plus optional progress parts: stats, badge, progress list,
 * quiz, certificate and score. Each constructor sets the level and at most one other part, and the
 * rest stay null until assigned through the public fields, so any getter but getLevel can return
 * null.
 */
package app.performance.model;

import java.io.Serializable;

public class UserProgress implements Serializable {

    public int level;
    public Stats stats;

    public int getLevel() {
        return level;
    }

    public Badge badge;
    public ProgressList progressList;
    public Quiz quiz;
    public Certificate certificate;
    public Score score;

    public Badge getBadge() {
        return badge;
    }

    public Stats getStats() {
        return stats;
    }

    public Quiz getQuiz() {
        return quiz;
    }

    public ProgressList getProgressList() {
        return progressList;
    }

    public Certificate getCertificate() {
        return certificate;
    }

    public Score getScore() {
        return score;
    }

    public UserProgress(int level, Stats stats) {
        this.level = level;
        this.stats = stats;
    }

    public UserProgress(int level, ProgressList progressList) {
        this.level = level;
        this.progressList = progressList;
    }

    /**
     * Leaves every part null.
     */
    public UserProgress(int level) {
        this.level = level;
    }
}
