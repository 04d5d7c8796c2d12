/*
 * Holds one list row as public fields. Each constructor fills a different subset and leaves the
 * rest null or zero, so which getters return data depends on the constructor used.
 */
package app.model2;

import java.io.Serializable;

public class ListItem implements Serializable {
    public int id;
    public int index;
    public int count;
    public String title;
    public String subtitle;
    public String caption;
    public String hint;
    public String footer;
    public String key;

    /**
     * key copies the title; subtitle, caption, hint and footer stay null and count stays 0.
     */
    public ListItem(int id, int index, String title) {
        this.id = id;
        this.index = index;
        this.title = title;
        this.key = title;
    }

    /**
     * Copies title into caption and key, and subtitle into hint and footer. For example, new
     * ListItem(1, 0, "A", "B") gives caption and key "A" and hint and footer "B", with count left
     * at 0.
     */
    public ListItem(int id, int index, String title, String subtitle) {
        this.id = id;
        this.index = index;
        this.title = title;
        this.subtitle = subtitle;
        this.caption = title;
        this.hint = subtitle;
        this.key = title;
        this.footer = subtitle;
    }

    /**
     * Only this constructor sets count; key and the other text fields stay null.
     */
    public ListItem(int id, int index, String title, int count) {
        this.id = id;
        this.index = index;
        this.title = title;
        this.count = count;
    }

    public String getHint() {
        return hint;
    }

    public String getKey() {
        return key;
    }

    public String getCaption() {
        return caption;
    }

    public int getId() {
        return id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getCount() {
        return count;
    }

    public String getFooter() {
        return footer;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }
}
