/*
 * Mutable menu row model whose flag is derived from mode: flag is 3 when mode is 3 and 0
 * otherwise. Both constructors and setMode keep the two in step.
 */
package app.store.model;

public class MenuEntry {
    /**
     * Set only by the constructor that takes index first; the other constructor leaves it 0.
     */
    public int index;

    public int groupId;
    public int size;
    /**
     * Set only by the constructor that takes order last; the index constructor leaves it 0.
     */
    public int order;
    public int mode;
    public int flag;

    public String url;
    public String label;

    public boolean enabled;

    public MenuEntry(int groupId, String label, String url, boolean enabled, int size, int mode, int order) {
        this.groupId = groupId;
        this.label = label;
        this.url = url;
        this.enabled = enabled;
        this.size = size;
        this.mode = mode;
        this.order = order;
        // For example, mode 3 gives flag 3, while mode 2 gives flag 0.
        this.flag = (mode == 3) ? mode : 0;
    }

    public int getIndex() {
        return index;
    }

    public String getUrl() {
        return url;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getOrder() {
        return order;
    }

    public int getFlag() {
        return flag;
    }

    public String getLabel() {
        return label;
    }

    public int getSize() {
        return size;
    }

    public int getMode() {
        return mode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Recomputing here keeps flag consistent when mode changes. Writing the public mode field
        // directly would bypass this step.
        this.flag = (mode == 3) ? mode : 0;
    }

    public MenuEntry(int index, int groupId, String label, String url, boolean enabled, int size, int mode) {
        this.index = index;
        this.groupId = groupId;
        this.label = label;
        this.url = url;
        this.enabled = enabled;
        this.size = size;
        this.mode = mode;
        this.flag = (mode == 3) ? mode : 0;
    }
}
