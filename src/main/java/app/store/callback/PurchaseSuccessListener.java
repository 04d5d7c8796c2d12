/*
 * Finishes a purchase that was started by clicking a store record. It makes sure the purchase
 * helper's web dialog is visible, posts a Counter event, and logs a trial subscription when one
 * applies. It then re-registers the store's purchase listener and marks the clicked SKU as
 * purchased. The store is reached through the click handler that created this listener.
 */
package app.store.callback;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import app.auth.AuthActivity;
import app.events.Counter;
import app.store.model.PurchaseRecord;
import app.util.BillingManager;

import org.greenrobot.eventbus.EventBus;

public class PurchaseSuccessListener implements BillingManager.PurchaseListener {

    public final StoreItemClickHandler handler;
    public final PurchaseRecord item;

    public PurchaseSuccessListener(StoreItemClickHandler handler, PurchaseRecord item) {
        this.handler = handler;
        this.item = item;
    }

    @Override
    public void onPurchase(Purchase purchase) {

        Log.d("renkvjnlekre", CoursesTabFragment.getPurchaseHelper(handler.store).isShowing() + " ");

        // showWebDialog is skipped while the helper is already showing, so a repeated callback
        // does not open it again.
        if (!CoursesTabFragment.getPurchaseHelper(handler.store).isShowing()) {
            CoursesTabFragment.getPurchaseHelper(handler.store).showWebDialog(1);
        }

        EventBus.getDefault().post(new Counter(Counter.defaultValue));

        // Only the first SKU of the purchase is compared, ignoring case. The null and instanceof
        // checks guard the cast when the fragment has no context or a different host.
        if (purchase.getSkus().get(0).equalsIgnoreCase("com.fel.all.subscription.12month") && handler.store.getContext() != null && handler.store.getContext() instanceof AuthActivity) {
            ((AuthActivity) handler.store.getContext()).logTrialSubscribed();
        }

        CoursesTabFragment.registerPurchaseListener(handler.store);

        // The SKU comes from the clicked record captured at click time, not from the Purchase
        // object.
        CoursesTabFragment.markPurchased(handler.store, item.getSku());
    }

    @Override
    public void onError(com.android.billingclient.api.BillingResult error) {
        Log.d("renkvjnlekre", error.getDebugMessage() + " ");
    }
}
