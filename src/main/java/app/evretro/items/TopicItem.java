/*
 * Serializable topic record with an id, title, subtitle and description, each set once by the
 * constructor.
 */
package app.evretro.items;

import java.io.Serializable;

public class TopicItem implements Serializable {

    public int id;
    public String title;
    public String subtitle;
    public String description;

    /**
     * Kind codes are shared by the class rather than stored per item; no field here records which
     * kind an item is.
     */
    public static int KIND_PHRASE = 1;
    public static int KIND_WORD = 2;

    public TopicItem(int id, String title, String subtitle, String description) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
    }


    public int getId() {
        return id;
    }


    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
