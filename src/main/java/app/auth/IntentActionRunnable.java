/*
 * Runnable that turns the launch intent's action into a MainActivityEventBus event on the default
 * EventBus. A missing intent or action, or an action with no case, posts nothing.
 */
package app.auth;

import android.util.Log;

import com.norvotix.activities.MainActivity;
import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

public class IntentActionRunnable implements Runnable {
    public final MainActivity activity;

    public IntentActionRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getIntent() != null && activity.getIntent().getAction() != null) {
            Log.d("evrevre", activity.getIntent().getAction());
            // post the event that matches the intent action
            switch (activity.getIntent().getAction()) {
                default:
                    break;

                case "chose_levels":
                    EventBus.getDefault().post(new MainActivityEventBus(5));
                    break;

                case "open_review":
                    // With no extras the section id is -1, but if extras exist without an "action"
                    // key, Bundle.getInt returns 0.
                    int sectionId = activity.getIntent().getExtras() != null ? activity.getIntent().getExtras().getInt("action") : -1;
                    EventBus.getDefault().post(new MainActivityEventBus(13, sectionId));
                    break;

                case "open_share":
                    EventBus.getDefault().post(new MainActivityEventBus(19));
                    break;

                case "open_store":
                    EventBus.getDefault().post(new MainActivityEventBus(3));
                    break;
            }
        }
    }
}
