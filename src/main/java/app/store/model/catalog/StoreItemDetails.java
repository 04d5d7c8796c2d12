/*
 * Card data for a subscription-style store item. Its position value (5, 6 or 7) selects the action
 * StoreItemClickHandler takes, and callbacks change it through setPosition and setIconUrl.
 */
package app.store.model.catalog;

public class StoreItemDetails {

    public int id;

    public int position;
    public int count;

    public String title;
    public String subtitle;

    public String iconUrl;

    /**
     * Shown in the subscribe confirmation message next to the title.
     */
    public int flags;


    public StoreItemDetails(int id, int position, int count, String title, String subtitle, String iconUrl, int flags) {
        this.id = id;
        this.position = position;
        this.count = count;
        this.title = title;
        this.subtitle = subtitle;
        this.iconUrl = iconUrl;
        this.flags = flags;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getPosition() {
        return position;
    }

    public int getId() {
        return id;
    }

    public int getFlags() {
        return flags;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Leaves subtitle null and flags 0, so a subscribe message built from such an item shows 0.
     */
    public StoreItemDetails(int id, int position, int count, String title, String iconUrl) {
        this.id = id;
        this.position = position;
        this.count = count;
        this.title = title;
        this.iconUrl = iconUrl;
    }
}
