/*
 * On tap, posts a MainActivityEventBus with code 12 to the default EventBus. Whatever the code
 * triggers is decided by that event's subscribers.
 */
package app.levels;

import android.view.View;

import com.norvotix.pojo.MainActivityEventBus;

import app.util.TouchFeedbackListener;

import org.greenrobot.eventbus.EventBus;

public class PostMainEventListener implements TouchFeedbackListener.OnTapListener {
    public final CoursesAdapter owner;

    public PostMainEventListener(CoursesAdapter owner) {
        this.owner = owner;
    }


    @Override
    public boolean onTap(View v) {
        EventBus.getDefault().post(new MainActivityEventBus(12));
        return false;
    }
}
