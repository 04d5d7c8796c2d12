/*
 * Holds one mutable record of a level: an id, a list position, a level number, a title and a
 * description, plus a timestamp, a duration and an integer status. Unlike most model classes here
 * it is not Serializable. Most fields have both a getter and a setter so the record can be updated
 * in place. Title and description have setters but no getters, so reads of those go through the
 * public fields.
 */
package app.course.model;

public class LevelRecord {

    public int id;
    public int position;

    public int level;
    public String title;
    public String description;
    public long timestamp;
    public long duration;
    public int status;

    /**
     * The parameter order differs from the field order: title comes second, and position sits
     * between timestamp and duration.
     */
    public LevelRecord(int id, String title, int level, String description, long timestamp, int position, long duration, int status) {
        this.id = id;
        this.title = title;
        this.level = level;
        this.description = description;
        this.timestamp = timestamp;
        this.position = position;
        this.duration = duration;
        this.status = status;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPosition() {
        return position;
    }

    public int getLevel() {
        return level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getDuration() {
        return duration;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
