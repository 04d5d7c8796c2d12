/*
 * Handles the locked-topic dialog. The negative button posts a MainActivityEventBus event with
 * code 3 on the default EventBus, the positive button does nothing, and both return false.
 */
package app.progress;

import com.norvotix.pojo.MainActivityEventBus;

import app.dialog.MessageDialog;

import org.greenrobot.eventbus.EventBus;

public class LockedDialogListener implements MessageDialog.ChoiceListener {
    public final CourseItemClickHandler handler;

    public LockedDialogListener(CourseItemClickHandler dashboardItemListener) {
        this.handler = dashboardItemListener;
    }

    @Override
    public boolean onPositive() {
        return false;
    }

    @Override
    public boolean onNegative() {
        EventBus.getDefault().post(new MainActivityEventBus(3));
        return false;
    }
}
