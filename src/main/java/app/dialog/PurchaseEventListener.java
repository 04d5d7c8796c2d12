/*
 * On a completed purchase, posts a DashboardEventBus(1) and a Counter holding its default value to
 * the default EventBus.
 */
package app.dialog;

import com.android.billingclient.api.Purchase;
import com.norvotix.fragments.bottom_menu.learn.objects.DashboardEventBus;

import org.greenrobot.eventbus.EventBus;

import app.events.Counter;
import app.util.BillingManager;
import com.android.billingclient.api.BillingResult;

public class PurchaseEventListener implements BillingManager.PurchaseListener {

    private final HotOfferDialog owner;

    public PurchaseEventListener(HotOfferDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPurchase(Purchase purchase) {
        EventBus.getDefault().post(new DashboardEventBus(1));
        EventBus.getDefault().post(new Counter(Counter.defaultValue));
    }

    @Override
    public void onError(BillingResult result) {

    }
}
