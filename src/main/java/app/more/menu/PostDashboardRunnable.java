/*
 * Posts MainActivityEventBus(18) on the default event bus when run; PromoClickListener schedules
 * it 300 ms after its tap.
 */
package app.more.menu;

import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

public class PostDashboardRunnable implements Runnable {
    public final PromoClickListener listener;

    public PostDashboardRunnable(PromoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new MainActivityEventBus(18));
    }
}
