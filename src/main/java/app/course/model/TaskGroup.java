/*
 * Pairs an id with a list of Level items; unlike LevelGroup it is not Serializable, and the list
 * is stored without copying.
 */
package app.course.model;

import java.util.ArrayList;

public class TaskGroup {
    public int id;
    public ArrayList<Level> items;

    public TaskGroup(int id, ArrayList<Level> items) {
        this.id = id;
        this.items = items;
    }

    public int getId() {
        return id;
    }

    public ArrayList<Level> getItems() {
        return items;
    }
}
