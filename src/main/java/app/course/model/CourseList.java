/*
 * Wraps a list of Course objects as one Serializable value; the constructor keeps the list it is
 * given rather than copying it.
 */
package app.course.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseList implements Serializable {
    public ArrayList<Course> groups;

    public CourseList(ArrayList<Course> children) {
        groups = children;
    }

    public ArrayList<Course> getGroups() {
        return groups;
    }
}
