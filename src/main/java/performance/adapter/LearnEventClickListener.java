/*
 * Tap handler for the words prompt on the active-words card: it posts a MainActivityEventBus with
 * the pair (13, 1) on the default EventBus. ReviewEventClickListener posts the same first value
 * with 2.
 */
package performance.adapter;

import android.view.View;

import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

import app.util.TouchFeedbackListener;

public class LearnEventClickListener implements TouchFeedbackListener.OnTapListener {
    public final ProgressUpdateRunnable runnable;

    public LearnEventClickListener(ProgressUpdateRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean onTap(View view) {

        EventBus.getDefault().post(new MainActivityEventBus(13, 1));
        return false;
    }
}
