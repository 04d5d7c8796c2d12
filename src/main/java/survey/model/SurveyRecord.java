/*
 * Mutable record of one survey's state for a user. It tracks how often and when the survey was
 * shown, whether it was answered, dismissed or synced, counts of sends and responses, and the
 * targeting that applies. The constructor sets the starting state that the flags and counters
 * build on, and the increment methods change the counters in place. InteractiveSurvey exposes such
 * a record through getUserInteraction.
 */
package survey.model;

import java.io.Serializable;

public class SurveyRecord implements Serializable {

    public long surveyId;
    public String title;
    public long showTime;
    /**
     * Starts at 0 and grows by one on each incrementShowCount call.
     */
    public int showCount = 0;
    public boolean answered;
    public long dismissTime;

    public boolean dismissed;
    public boolean synced;
    public boolean enabled;
    public int sentCount;
    public int responseCount;
    public int sessionId;

    public SurveyTargeting targeting;
    public SyncStatus syncStatus;

    /**
     * Sets the starting state: not dismissed, not synced, enabled, sync status NOT_AVAILABLE, an
     * empty targeting, and both counters at -1.
     */
    public SurveyRecord(int sessionId) {
        this.sessionId = sessionId;
        dismissed = false;
        synced = false;
        syncStatus = SyncStatus.NOT_AVAILABLE;
        enabled = true;
        targeting = new SurveyTargeting();
        // Starting at -1 keeps the count below the first real value, so the first
        // incrementResponseCount call returns 0.
        responseCount = -1;
        sentCount = -1;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setResponseCount(int responseCount) {
        this.responseCount = responseCount;
    }

    public void setSurveyId(long surveyId) {
        this.surveyId = surveyId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getDismissTime() {
        return dismissTime;
    }

    public int getResponseCount() {
        return responseCount;
    }

    public int getShowCount() {
        return showCount;
    }

    public long getShowTime() {
        return showTime;
    }

    public long getSurveyId() {
        return surveyId;
    }

    public SyncStatus getSyncStatus() {
        return syncStatus;
    }

    public SurveyTargeting getTargeting() {
        return targeting;
    }

    public String getTitle() {
        return title;
    }

    /**
     * From the starting -1, the first call leaves the count at 0.
     */
    public void incrementSentCount() {
        sentCount++;
    }

    /**
     * Pre-increment returns the new value: from the starting -1, the first call returns 0 and the
     * second returns 1.
     */
    public int incrementResponseCount() {
        return ++responseCount;
    }

    public void incrementShowCount() {
        // The field is increased once and the same value is passed to the setter, so a count of 2
        // becomes 3, not 4.
        setShowCount(++showCount);
    }

    public boolean isAnswered() {
        return answered;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public boolean isSynced() {
        return synced;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getSessionId() {
        return sessionId;
    }

    public int getSentCount() {
        return sentCount;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setTargeting(SurveyTargeting targeting) {
        this.targeting = targeting;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setSentCount(int sentCount) {
        this.sentCount = sentCount;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public void setDismissTime(long dismissTime) {
        this.dismissTime = dismissTime;
    }

    public void setSyncStatus(SyncStatus syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

}
