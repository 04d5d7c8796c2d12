/*
 * Callback for the subscribe confirmation dialog. The negative choice starts the "subscribe"
 * action for the stored item and adapter position, while the positive choice does nothing; both
 * return false.
 */
package app.store.callback;

import app.dialog.MessageDialog;
import app.store.model.catalog.StoreItemDetails;

public class SubscribeDialogListener implements MessageDialog.ChoiceListener {
    public final StoreItemClickHandler handler;
    public final StoreItemDetails item;
    public final int position;

    public SubscribeDialogListener(StoreItemClickHandler handler, StoreItemDetails item, int position) {
        this.handler = handler;
        this.item = item;
        this.position = position;
    }

    @Override
    public boolean onPositive() {
        return false;
    }

    @Override
    public boolean onNegative() {
        CoursesTabFragment.startPurchase(handler.store, item, position, "subscribe");
        return false;
    }
}
