/*
 * Holds one selectable review entry: an id, a count, a display name and label, a position and a
 * checked flag. Only the checked flag can change after construction, through setChecked; the other
 * fields keep whatever the chosen constructor gave them.
 */
package app.review.model;

import java.io.Serializable;

public class ReviewAlphabetItem implements Serializable {

    private int count;
    private int id;
    private int position;

    private String name;
    private String label;
    private boolean checked;

    /**
     * The short form leaves id at 0, label null and checked false.
     */
    public ReviewAlphabetItem(int count, String name, int position) {
        this.count = count;
        this.name = name;
        this.position = position;
    }

    /**
     * The full form sets every field, including the starting checked state.
     */
    public ReviewAlphabetItem(int id, int count, String label, String name, int position, boolean checked) {
        this.id = id;
        this.count = count;
        this.label = label;
        this.name = name;
        this.position = position;
        this.checked = checked;
    }

    public int getCount() {
        return count;
    }

    public int getPosition() {
        return position;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
