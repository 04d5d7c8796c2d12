/*
 * Delayed removal of one item, posted by markPending.
 */
package ui.adapter;

import app.model2.GridItem;

public class RemoveItemTask implements Runnable {

    public final NotificationAdapter adapter;
    public final GridItem item;

    public RemoveItemTask(NotificationAdapter adapter, GridItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void run() {
        NotificationAdapter target = adapter;
        // Looks up the index at run time because earlier removals shift positions; a missing item
        // gives -1, which removeItem ignores.
        target.removeItem(NotificationAdapter.getItems(target).indexOf(item));
    }
}
