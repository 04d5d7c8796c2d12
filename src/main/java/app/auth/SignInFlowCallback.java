/*
 * Finishes sign-in once a sync reports back. In order, it resets AuthActivity's login state,
 * resets the subscription database instance, initializes BillingManager obtained with argument 2,
 * and hides progress. It then posts Counter(2, 1 when courseActivated is true, else 0) followed by
 * MainActivityEventBus 8 and 9, and returns false.
 */
package app.auth;

import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

import app.database.SubscriptionDatabase;
import app.events.Counter;
import app.sync.SyncManager;
import app.util.BillingManager;

public class SignInFlowCallback implements SyncManager.SyncCallback {
    public final AuthActivity owner;

    public SignInFlowCallback(AuthActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onSyncResult(boolean courseActivated) {
        // Reset the sign-in state
        AuthActivity.resetLoginState(owner);
        SubscriptionDatabase.resetInstance(owner);
        BillingManager.getInstance(owner, 2).init(owner);

        owner.hideProgress();

        // Notify the listeners
        EventBus.getDefault().post(new Counter(2, courseActivated ? 1 : 0));
        EventBus.getDefault().post(new MainActivityEventBus(8));
        EventBus.getDefault().post(new MainActivityEventBus(9));

        return false;
    }
}
