/*
 * Places a named level at a list position, and can also tie it to a level id and a group id. The
 * two-argument constructor sets only the name and position, leaving both ids at -1.
 */
package app.course.model;

public class LevelPosition {

    /**
     * levelId and groupId keep -1 only when the short constructor is used; both constructors
     * overwrite position.
     */
    public int levelId = -1;
    public int groupId = -1;
    public int position = -1;
    public String name;

    public LevelPosition(String name, int position) {
        this.name = name;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getName() {
        return name;
    }

    public int getGroupId() {
        return groupId;
    }

    public LevelPosition(int levelId, int groupId, String name, int position) {
        this.levelId = levelId;
        this.groupId = groupId;
        this.name = name;
        this.position = position;
    }
}
