/*
 * Serializable record of one entry with order, title, label, description, count and a selected
 * flag. The fields are public, but selected is the only one with a setter.
 */
package app.stats.model;

import java.io.Serializable;

public class Item implements Serializable {

    public int order;
    public String title;
    public String label;
    public String description;
    public int count;
    public boolean selected;

    /**
     * Stores every argument as given without checks, so null strings are kept.
     */
    public Item(int order, String title, String label, String description, int count, boolean selected) {
        this.order = order;
        this.title = title;
        this.label = label;
        this.description = description;
        this.count = count;
        this.selected = selected;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getDescription() {
        return description;
    }

    public int getOrder() {
        return order;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
