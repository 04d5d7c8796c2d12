/*
 * Purchase-button handler for the hot offer. It notifies the owner's callback, stops the
 * countdown, hands the dialog to DialogShower with false, and then starts billing for the record
 * bound to the button.
 */
package app.dialog;

import android.view.View;

import app.store.model.PurchaseRecord;
import app.util.TouchFeedbackListener;

public class HotOfferPurchaseClickListener implements TouchFeedbackListener.OnTapListener {

    private final HotOfferDialog owner;

    private final PurchaseRecord product;

    HotOfferPurchaseClickListener(HotOfferDialog owner, PurchaseRecord product) {
        this.owner = owner;
        this.product = product;
    }

    @Override
    public boolean onTap(View view) {
        // Start to close Dialog
        // And start purchase
        if (HotOfferDialog.getCallbacks(owner) != null && HotOfferDialog.HotOfferHolder.getCallback(HotOfferDialog.getCallbacks(owner)) != null) {
            HotOfferDialog.HotOfferHolder.getCallback(HotOfferDialog.getCallbacks(owner)).handle();
        }

        // The timer is stopped here because this path does not go through HotOfferDialog.dismiss.
        if (HotOfferDialog.getTimer(owner) != null) HotOfferDialog.getTimer(owner).cancelTimer();

        (new DialogShower()).show(false, HotOfferDialog.getDialog(owner));
        // Runs last, after the callback and the timer. The record is the yearlyRecord that
        // bindPrices passed in.
        owner.startPurchase(HotOfferDialog.getContext(owner), product);
        return false;
    }
}
