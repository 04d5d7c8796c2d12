/*
 * Dialog callback whose positive choice switches the host activity to the performance screen,
 * while the negative choice does nothing. The host context must be a MainActivity, or the cast
 * throws ClassCastException.
 */
package app.store.callback;

import com.norvotix.activities.MainActivity;

import app.dialog.MessageDialog;

public class MainActivityDialogListener implements MessageDialog.ChoiceListener {

    public final CoursesTabFragment store;

    public MainActivityDialogListener(CoursesTabFragment store) {
        this.store = store;
    }

    @Override
    public boolean onPositive() {
        ((MainActivity) CoursesTabFragment.getHostContext(store)).showPerformanceFromCourses();
        return false;
    }

    @Override
    public boolean onNegative() {
        return false;
    }
}
