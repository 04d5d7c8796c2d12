/*
 * Sync state of a survey record; SurveyRecord starts at NOT_AVAILABLE.
 */
package survey.model;

public enum SyncStatus {
    READY_TO_SEND,
    NOT_AVAILABLE,
    SYNCED;
}
