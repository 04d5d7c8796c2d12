/*
 * Describes one purchasable item, built either from an id and index or from SkuDetails with a
 * name, quantity and cost.
 */
package app.store.model.purchase;

import com.android.billingclient.api.SkuDetails;

public class PurchaseItem {

    public int id;
    public int index;
    public SkuDetails details;

    public String name;
    public int quantity;
    public int cost;

    /**
     * Leaves details and name null and quantity and cost 0.
     */
    public PurchaseItem(int id, int index) {
        this.id = id;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getId() {
        return id;
    }

    public SkuDetails getDetails() {
        return details;
    }

    public int getCost() {
        return cost;
    }

    /**
     * Leaves id and index 0, because the two constructors fill separate sets of fields.
     */
    public PurchaseItem(SkuDetails details, String name, int quantity, int cost) {
        this.details = details;
        this.name = name;
        this.quantity = quantity;
        this.cost = cost;
    }
}
