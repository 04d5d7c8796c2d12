/*
 * Plain holder for one progress entry: id, name, score, timestamp, type, visibility and flags. All
 * are set together by the single constructor and read through getters, with no setters and no
 * derived values.
 */
package app.store.model;

public class ProgressRecord {
    public int id;
    public int type;
    public int score;

    public int flags;

    public boolean visible;

    public String name;

    public long timestamp;

    public ProgressRecord(int id, String name, int score, long timestamp, int type, boolean visible, int flags) {
        this.id = id;
        this.name = name;
        this.score = score;
        this.timestamp = timestamp;
        this.type = type;
        this.visible = visible;
        this.flags = flags;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getFlags() {
        return flags;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public int getScore() {
        return score;
    }

    public boolean isVisible() {
        return visible;
    }

}
