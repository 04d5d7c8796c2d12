/*
 * On tap, posts a MainActivityEventBus event on the default EventBus whose code depends on the
 * dashboard's course type: 10 for type 2 and 11 for any other. onTap returns false.
 */
package app.progress;

import android.view.View;

import app.util.TouchFeedbackListener;

import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

public class ModeSwitchClickListener implements TouchFeedbackListener.OnTapListener {

    public final DashboardManager owner;

    public ModeSwitchClickListener(DashboardManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View view) {
        int messageCode = DashboardManager.getCourseType(owner) == 2? 10: 11;
        EventBus.getDefault().post(new MainActivityEventBus(messageCode));
        return false;
    }
}
