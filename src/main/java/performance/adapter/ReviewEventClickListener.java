/*
 * Tap handler for the phrases prompt on the active-words card: it posts a MainActivityEventBus
 * with the pair (13, 2) on the default EventBus.
 */
package performance.adapter;

import android.view.View;

import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

import app.util.TouchFeedbackListener;

public class ReviewEventClickListener implements TouchFeedbackListener.OnTapListener {
    public final ProgressUpdateRunnable runnable;

    public ReviewEventClickListener(ProgressUpdateRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean onTap(View view) {
        EventBus.getDefault().post(new MainActivityEventBus(13, 2));
        return false;
    }
}
