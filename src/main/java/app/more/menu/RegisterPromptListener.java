/*
 * Answers the register prompt from the promo-code row: the positive choice calls
 * showPerformanceFromCourses on the host, which must be a MainActivity, and the negative choice
 * does nothing.
 */
package app.more.menu;

import com.norvotix.activities.MainActivity;

import app.dialog.MessageDialog;

public class RegisterPromptListener implements MessageDialog.ChoiceListener {
    public final MoreMenuItemClickHandler handler;

    public RegisterPromptListener(MoreMenuItemClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onPositive() {
        ((MainActivity) MoreMenuParentFragment.accessContext(handler.fragment)).showPerformanceFromCourses();
        // Both callbacks return false.
        return false;
    }

    @Override
    public boolean onNegative() {
        return false;
    }
}
