/*
 * Handles a tap on a hint dialog's confirm control. It records the choice on the owning
 * HintsDialog, closes the dialog, and reports the purchase details of the item the adapter
 * currently has selected.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.store.model.purchase.PurchaseItem;
import app.util.TouchFeedbackListener;

public class ConfirmClickListener implements TouchFeedbackListener.OnTapListener {
    public final HintsDialog owner;
    public final Dialog dialog;
    public final HintsDialog.HintsAdapter optionHolder;

    public ConfirmClickListener(HintsDialog owner, Dialog dialog, HintsDialog.HintsAdapter optionHolder) {
        this.owner = owner;
        this.dialog = dialog;
        this.optionHolder = optionHolder;
    }

    @Override
    public boolean onTap(View view) {
        owner.selectedIndex = 1;
        this.dialog.dismiss();
        if (owner.callbackHolder != null && owner.callbackHolder.primaryCallback != null) {
            // The cast assumes the entry of hintItems at the adapter's selectedPosition is a
            // PurchaseItem; any other type throws ClassCastException.
            owner.callbackHolder.primaryCallback.onSkuSelected(((PurchaseItem) owner.hintItems.get(optionHolder.selectedPosition)).getDetails());
        }
        return false;
    }
}
