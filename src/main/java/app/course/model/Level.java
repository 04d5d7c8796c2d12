/*
 * Describes one level as a Serializable value with an id, a display number and a name; the
 * constructor takes the number before the name.
 */
package app.course.model;

import java.io.Serializable;

public class Level implements Serializable {
    public int id;
    public String name;
    public int number;

    public Level(int id, int number, String name) {
        this.id = id;
        this.number = number;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }
}
