/*
 * This listener answers the register prompt. The positive choice casts the host context to
 * MainActivity and calls showPerformanceFromCourses; the negative choice does nothing.
 */
package app.store.callback;

import com.norvotix.activities.MainActivity;

import app.dialog.MessageDialog;

public class RegisterDialogListener implements MessageDialog.ChoiceListener {
    public final HintStoreFragment host;

    public RegisterDialogListener(HintStoreFragment host) {
        this.host = host;
    }

    @Override
    public boolean onPositive() {
        ((MainActivity) HintStoreFragment.getHostContext(host)).showPerformanceFromCourses();
        return false;
    }

    @Override
    public boolean onNegative() {
        return false;
    }
}
