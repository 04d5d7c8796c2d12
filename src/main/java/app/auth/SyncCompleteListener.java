/*
 * Success callback for RewardManager that only posts MainActivityEventBus(17) on the default
 * EventBus; the owner activity is stored but not used.
 */
package app.auth;

import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

import app.util.RewardManager;

public class SyncCompleteListener implements RewardManager.SuccessCallback {
    public final AuthActivity owner;

    public SyncCompleteListener(AuthActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        EventBus.getDefault().post(new MainActivityEventBus(17));
    }
}
