/*
 * Each tap posts a MainActivityEventBus event with code 19 on the default EventBus and returns
 * false; the stored fragment reference is never read.
 */
package app.stats.performance;

import android.view.View;

import com.norvotix.pojo.MainActivityEventBus;

import app.util.TouchFeedbackListener;

import org.greenrobot.eventbus.EventBus;

public class InfoClickListener implements TouchFeedbackListener.OnTapListener {
    public final PerformanceFragment host;

    public InfoClickListener(PerformanceFragment performanceFragment) {
        host = performanceFragment;
    }

    @Override
    public boolean onTap(View view) {
        EventBus.getDefault().post(new MainActivityEventBus(19));
        return false;
    }
}
