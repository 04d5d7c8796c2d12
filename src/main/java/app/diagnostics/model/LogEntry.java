/*
 * Log line record with tag, message, level and timestamp, built directly or through the nested
 * Builder. The Builder's build passes null as the marker to the delegating constructor. toString
 * renders one newline-terminated line: the time of day to milliseconds, then level, tag and
 * message.
 */
package app.diagnostics.model;

import com.instabug.library.util.InstabugDateFormatter;

public class LogEntry {
    public static class Builder {

        public String message;
        public String level;
        public String tag;
        public long timestamp;

        public Builder() {}

        public Builder withLevel(String level) {
            this.level = level;
            return this;
        }

        public Builder withMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder withTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder withTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public LogEntry build() {
            // Argument order is tag, message, timestamp, level, which differs from the field
            // order. Builder fields never set pass through as null or 0.
            return new LogEntry(tag,message,timestamp,level,null);
        }
    }

    public String tag;
    public String message;
    public long timestamp;
    public String level;

    /**
     * The marker is ignored; it only gives this overload a distinct signature.
     */
    public LogEntry(String tag, String message, long timestamp, String level, ConstructorMarkerA marker) {
        this(tag, message, timestamp, level);
    }

    public LogEntry(String tag, String message, long timestamp, String level) {
        this.tag = tag;
        this.message = message;
        this.timestamp = timestamp;
        this.level = level;
    }

    @Override
    public String toString() {
        // Only the time of day is printed, so entries from different days look alike. Unset level,
        // tag or message print as null.
        return InstabugDateFormatter.convertUnixTimeToFormattedDate(timestamp, "HH:mm:ss.SSS") + " "
                + level + "  " + tag + "  " + message + "\n";
    }
}
