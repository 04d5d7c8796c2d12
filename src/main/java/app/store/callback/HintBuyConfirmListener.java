/*
 * This is the confirm step for a flower-priced hint purchase. The negative choice passes the
 * stored type and offer to HintStoreFragment.buyWithFlowers, and the positive choice does nothing.
 */
package app.store.callback;

import app.dialog.MessageDialog;
import app.store.model.purchase.PurchaseItem;

public class HintBuyConfirmListener implements MessageDialog.ChoiceListener {
    public final HintStoreFragment host;
    public final int position;
    public final PurchaseItem hintOffer;

    public HintBuyConfirmListener(HintStoreFragment host, int position, PurchaseItem hintOffer) {
        this.host = host;
        this.position = position;
        this.hintOffer = hintOffer;
    }

    @Override
    public boolean onPositive() {
        return false;
    }

    @Override
    public boolean onNegative() {
        // purchaseHintOffer fills position with the hint type, so buyWithFlowers gets that type
        // here.
        HintStoreFragment.buyWithFlowersFrom(host, position, hintOffer);
        return false;
    }
}
