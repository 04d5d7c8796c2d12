/*
 * Posts a MainActivityEventBus with code 3 to the default EventBus; PremiumPageFragment schedules
 * it 150 ms after finishing the activity.
 */
package app.premium;

import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

public class PremiumPageEventPoster implements Runnable {

    public final PremiumPageFragment fragment;

    public PremiumPageEventPoster(PremiumPageFragment frag) {
        fragment = frag;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new MainActivityEventBus(3));
    }
}
