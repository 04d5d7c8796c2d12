/*
 * Callback for the unsubscribe confirmation dialog. The positive choice starts the "unsubscribe"
 * action for the stored item and adapter position, while the negative choice does nothing; both
 * return false.
 */
package app.store.callback;

import app.dialog.MessageDialog;
import app.store.model.catalog.StoreItemDetails;

public class UnsubscribeDialogListener implements MessageDialog.ChoiceListener {
    public final StoreItemClickHandler handler;
    public final StoreItemDetails item;
    public final int position;

    public UnsubscribeDialogListener(StoreItemClickHandler handler, StoreItemDetails item, int position) {
        this.handler = handler;
        this.item = item;
        this.position = position;
    }

    @Override
    public boolean onPositive() {
        CoursesTabFragment.startPurchase(handler.store, item, position, "unsubscribe");
        return false;
    }

    @Override
    public boolean onNegative() {
        return false;
    }
}
