/*
 * Mutable record of one app event: a type from the nested enum, plus target, label, description,
 * identifier and timestamp. The fields are public and also exposed through getters. Type, target
 * and timestamp are set with chainable with-methods that return the same instance. Label,
 * description and identifier use void setters, so they cannot sit inside a chain.
 */
package app.diagnostics.model;

public class AppEvent {

    public enum AppEventType {
        UNKNOWN,
        APPLICATION_CREATED,
        ACTIVITY_CREATED,
        ACTIVITY_STARTED,
        ACTIVITY_RESUMED,
        ACTIVITY_PAUSED,
        ACTIVITY_STOPPED,
        ACTIVITY_DESTROYED,
        OPEN_DIALOG,
        FRAGMENT_ATTACHED,
        FRAGMENT_VIEW_CREATED,
        FRAGMENT_STARTED,
        FRAGMENT_RESUMED,
        FRAGMENT_PAUSED,
        FRAGMENT_STOPPED,
        FRAGMENT_DETACHED,
        FRAGMENT_VISIBILITY_CHANGED,
        SHAKE,
        TAP,
        DOUBLE_TAP,
        LONG_PRESS,
        FLING,
        SCROLL,
        SWIPE,
        PINCH,
        APPLICATION_BACKGROUND,
        APPLICATION_FOREGROUND,
        ENABLE,
        DISABLE, START_EDITING, END_EDITING, MOVE, TAB_SELECT, DIALOG_FRAGMENT_RESUMED
    }

    /**
     * Null until withType or a direct write sets it, so a new event is not UNKNOWN.
     */
    public AppEventType type;
    public String label;
    public String description;
    public String target;
    /**
     * Stays 0 unless withTimestamp or a direct write sets it.
     */
    public long timestamp = 0;
    public String identifier;

    public AppEvent () {
    }

    /**
     * Mutates and returns this instance rather than a copy, so every holder of the reference sees
     * the new value.
     */
    public AppEvent withTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public String getTarget() {
        return target;
    }

    public AppEventType getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public AppEvent withType(AppEventType type) {
        this.type = type;
        return this;
    }

    public AppEvent withTarget(String target) {
        this.target = target;
        return this;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
