/*
 * Runnable that posts a MainActivityEventBus event with code 3 on the default EventBus, the same
 * event IntentActionRunnable posts for "open_store".
 */
package app.auth;

import com.norvotix.activities.MainActivity;
import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

public class PostEventRunnable implements Runnable {
    public final MainActivity activity;

    public PostEventRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new MainActivityEventBus(3));
    }
}
