/*
 * Event record with a required name and id plus payload, synced flag and priority. All fields are
 * final, so changing a value means calling toBuilder, adjusting that builder and building a new
 * instance. The Builder takes name and id in its constructor and keeps them final. Payload, synced
 * and priority default to null, false and 0 if never set.
 */
package app.diagnostics.model;

public class TrackedEvent {
    public static class Builder {

        public final String eventName;
        public final String eventId;
        public String payload;
        public boolean synced;
        public int priority;

        public Builder(String eventName, String eventId) {
            this.eventName = eventName;
            this.eventId = eventId;
        }

        public Builder withPayload(String payload) {
            this.payload = payload;
            return this;
        }

        public Builder withPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder withSynced(boolean synced) {
            this.synced = synced;
            return this;
        }

        public TrackedEvent build() {
            // Passes null for the marker; that overload only forwards to the five-argument
            // constructor.
            return new TrackedEvent(eventName,eventId,payload,synced,priority,null);
        }
    }

    public final String eventName;
    public final String eventId;
    public final String payload;
    public final boolean synced;
    public final int priority;


    /**
     * The marker parameter is unused and only distinguishes this signature.
     */
    public TrackedEvent(String eventName,String eventId,String payload,boolean synced,int priority,ConstructorMarkerB marker) {
        this(eventName, eventId, payload, synced, priority);
    }

    public TrackedEvent(String eventName,String eventId,String payload,boolean synced,int priority) {
        this.eventName = eventName;
        this.eventId = eventId;
        this.payload = payload;
        this.synced = synced;
        this.priority = priority;
    }

    public String getEventName() {
        return eventName;
    }

    public int getPriority () {
        return priority;
    }

    public String getPayload () {
        return payload;
    }

    public String getEventId () {
        return eventId;
    }

    public boolean isSynced () {
        return synced;
    }

    /**
     * Carries every field into a fresh builder. Calling build on it without changes yields a
     * distinct object with the same field values.
     */
    public Builder toBuilder() {
        return new Builder(eventName, eventId)
                .withPayload(payload)
                .withPriority(priority)
                .withSynced(synced);
    }
}
