/*
 * This billing callback handles hints bought with money. On a completed purchase it credits the
 * offer's quantity and cost through HintsRepository, then shows a success dialog quoting both
 * values. Billing errors are ignored.
 */
package app.store.callback;

import com.android.billingclient.api.Purchase;
import com.norvotix.R;

import app.dialog.InfoDialogs;
import app.progress.HintsRepository;
import app.store.model.purchase.PurchaseItem;
import app.util.BillingManager;

public class HintPurchaseSuccessListener implements BillingManager.PurchaseListener {
    public final HintStoreFragment host;
    public final PurchaseItem hintOffer;

    public HintPurchaseSuccessListener(HintStoreFragment hintStoreFragment, PurchaseItem purchaseItem) {
        host = hintStoreFragment;
        hintOffer = purchaseItem;
    }

    @Override
    public void onPurchase(Purchase purchase) {
        // The credit happens before the dialog and uses the offer captured at registration, not
        // data from the Purchase object.
        new HintsRepository().addHints(HintStoreFragment.getHostContext(host), hintOffer.getQuantity(), hintOffer.getCost());
        new InfoDialogs()
                .showInfoDialog(HintStoreFragment.getHostContext(host), host.getString(R.string.store_hints_by_dialog_success_title),
                        host.getString(R.string.store_hints_by_dialog_success_message_buy,
                                String.valueOf(hintOffer.getQuantity()), String.valueOf(hintOffer.getCost()))
                );
    }

    @Override
    public void onError(com.android.billingclient.api.BillingResult result) {
    }
}
