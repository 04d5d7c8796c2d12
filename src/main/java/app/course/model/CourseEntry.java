/*
 * Carries one course entry as a Serializable value: an id, a title, a subtitle and an image
 * string. Only the title and image have getters; the other values are read through the public
 * fields.
 */
package app.course.model;

import java.io.Serializable;

public class CourseEntry implements Serializable {
    public int id;
    public String title;
    public String subtitle;
    public String image;

    public CourseEntry(int fullId, String title, String subtitle, String image) {
        this.id = fullId;
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
