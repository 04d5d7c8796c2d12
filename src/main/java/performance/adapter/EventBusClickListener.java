/*
 * Tap handler for the go-to-store button: it posts a MainActivityEventBus built from the fixed
 * pair (3, 1) on the default EventBus, so subscribers to that event type receive it.
 */
package performance.adapter;

import android.view.View;

import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

import app.util.TouchFeedbackListener;

public class EventBusClickListener implements TouchFeedbackListener.OnTapListener {
    public final PerformanceAdapter adapter;

    public EventBusClickListener(PerformanceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTap(View view) {
        EventBus.getDefault().post(new MainActivityEventBus(3, 1));
        return false;
    }
}
