package app.alphabet.model.search;

import java.io.Serializable;

/**
 * One key or chip of an alphabet rules game: the media id of the word it belongs to, its text
 * (a letter or a word) and whether it can still be picked.
 */
public class Option implements Serializable {
    public int id;
    public String label;
    /**
     * Only enabled has a setter. id and label can change only through the public fields.
     */
    public boolean enabled;

    public Option(int id, String label, boolean enabled) {
        this.id = id;
        this.label = label;
        this.enabled = enabled;
    }

    public int getId() { return id; }

    public String getLabel() { return label; }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
