/*
 * Groups a list of Level objects under a numeric group id as a Serializable value; the list passed
 * to the constructor is stored as is.
 */
package app.course.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LevelGroup implements Serializable {

    public int groupId;
    public ArrayList<Level> levels;

    public LevelGroup(int id, ArrayList<Level> children) {
        groupId = id;
        levels = children;
    }

    public int getGroupId() {
        return groupId;
    }

    public ArrayList<Level> getLevels() {
        return levels;
    }
}
