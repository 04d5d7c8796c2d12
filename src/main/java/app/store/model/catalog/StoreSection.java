/*
 * Titled group of PurchaseRecord products with a selected flag. All fields are set by the single
 * constructor and read through getters.
 */
package app.store.model.catalog;

import java.util.ArrayList;

import app.store.model.PurchaseRecord;

public class StoreSection {
    public int id;
    public String title;
    public String subtitle;

    public ArrayList<PurchaseRecord> products;

    public boolean selected;


    public StoreSection(int id, String title, String subtitle, boolean selected, ArrayList<PurchaseRecord> products) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
        // Keeps the caller's list reference, so later changes to that list show through
        // getProducts.
        this.products = products;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getId() {
        return id;
    }

    public ArrayList<PurchaseRecord> getProducts() {
        return products;
    }

    public boolean isSelected() {
        return selected;
    }
}
