/*
 * On tap, posts a MainActivityEventBus event with code 3 on the default EventBus; the owner
 * dashboard is kept but not read, and onTap returns false.
 */
package app.progress;

import android.view.View;

import app.util.TouchFeedbackListener;

import com.norvotix.pojo.MainActivityEventBus;

import org.greenrobot.eventbus.EventBus;

public class StudyEventClickListener implements TouchFeedbackListener.OnTapListener {

    public final DashboardManager owner;

    public StudyEventClickListener(DashboardManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTap(View view) {
        EventBus.getDefault().post(new MainActivityEventBus(3));
        return false;
    }
}
