/*
 * Store list entry built in one of two shapes: a pair of sections with their left and right Nodes,
 * or a single StoreItemDetails card.
 */
package app.store.model.catalog;

import app.model3.Node;

public class StoreItem {
    public int id;

    public StoreSection first;
    public StoreSection second;

    public StoreItemDetails info;

    public Node left;
    public Node right;


    /**
     * Leaves info null, so getInfo returns null for entries built this way.
     */
    public StoreItem(int id, StoreSection first, StoreSection second, Node left, Node right) {
        this.id = id;
        this.first = first;
        this.second = second;
        this.left = left;
        this.right = right;
    }

    /**
     * Leaves first, second, left and right null. SubscriptionResultListener reads getInfo when
     * resetting a card, so this form is the one it needs.
     */
    public StoreItem(int id, StoreItemDetails info) {
        this.id = id;
        this.info = info;
    }

    public StoreItemDetails getInfo() {
        return info;
    }

    public int getId() {
        return id;
    }

    public Node getRight() {
        return right;
    }

    public Node getLeft() {
        return left;
    }

    public StoreSection getSecond() {
        return second;
    }

    public StoreSection getFirst() {
        return first;
    }
}
