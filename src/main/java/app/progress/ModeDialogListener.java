/*
 * Handles a dashboard dialog's choices. The negative button posts a MainActivityEventBus event
 * with code 10 when the dashboard's course type is 2 and 11 otherwise. The positive button does
 * nothing, and both return false.
 */
package app.progress;

import com.norvotix.pojo.MainActivityEventBus;

import app.dialog.MessageDialog;

import org.greenrobot.eventbus.EventBus;

public class ModeDialogListener implements MessageDialog.ChoiceListener {
    public final DashboardManager dashboard;

    public ModeDialogListener(DashboardManager dashboardPresenter2) {
        this.dashboard = dashboardPresenter2;
    }

    @Override
    public boolean onPositive() {
        return false;
    }

    @Override
    public boolean onNegative() {
        EventBus.getDefault().post(new MainActivityEventBus(DashboardManager.getCourseType(this.dashboard) == 2 ? 10 : 11));
        return false;
    }
}
