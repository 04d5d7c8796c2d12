/*
 * Subscription dialog callback that posts MoreMenuEventBus(sessionId, 1, 1) for the owning restore
 * screen when a choice is made, and then returns false.
 */
package app.more.menu;

import app.dialog.SubscriptionDialog;

import com.norvotix.fragments.bottom_menu.more_settings.objects.MoreMenuEventBus;

import org.greenrobot.eventbus.EventBus;

public class PurchaseRestoreCallback implements SubscriptionDialog.SubscriptionCallback {

    public final RestorePurchaseFragment owner;

    public PurchaseRestoreCallback(RestorePurchaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChoice() {
        EventBus.getDefault().post(new MoreMenuEventBus(owner.sessionId,
                1, 1));
        return false;
    }
}
