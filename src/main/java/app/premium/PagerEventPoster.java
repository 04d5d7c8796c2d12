/*
 * Posts a MainActivityEventBus with code 3 to the default EventBus; PremiumPagerFragment schedules
 * it 150 ms after finishing the activity.
 */
package app.premium;

import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

public class PagerEventPoster implements Runnable {

    public final PremiumPagerFragment fragment;

    public PagerEventPoster(PremiumPagerFragment frag) {
        fragment = frag;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new MainActivityEventBus(3));
    }
}
