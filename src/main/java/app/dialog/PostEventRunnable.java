/*
 * Posts a MainActivityEventBus event with code 18 on the default EventBus; StoreLoginCallback
 * schedules it one second after a negative choice.
 */
package app.dialog;

import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

public class PostEventRunnable implements Runnable {
    public final StoreLoginCallback owner;

    public PostEventRunnable(StoreLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new MainActivityEventBus(18));
    }
}
