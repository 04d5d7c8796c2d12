/*
 * Groups PurchaseItem entries under an id, with optional page, total, title and description
 * fields.
 */
package app.store.model.purchase;

import java.util.ArrayList;

public class ItemCatalog {
    public int id;
    public int page;
    public int total;

    public String title;
    public String description;

    public ArrayList<PurchaseItem> items;

    /**
     * Leaves page and total 0 and title and description null; the six-argument constructor fills
     * them.
     */
    public ItemCatalog(int id, ArrayList<PurchaseItem> items) {
        this.id = id;
        // The list reference is stored as given, so the caller's later changes show through
        // getItems.
        this.items = items;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<PurchaseItem> getItems() {
        return items;
    }

    public int getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public ItemCatalog(int id, int page, int total, String title, String description, ArrayList<PurchaseItem> items) {
        this.id = id;
        this.page = page;
        this.total = total;
        this.title = title;
        this.description = description;
        this.items = items;
    }
}
