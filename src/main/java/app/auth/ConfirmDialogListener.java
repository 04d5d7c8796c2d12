/*
 * Handles the two buttons of a message dialog on the auth screen: the negative button passes the
 * stored flag to the owner's course-level update, and the positive button does nothing.
 */
package app.auth;

import app.dialog.MessageDialog;

public class ConfirmDialogListener implements MessageDialog.ChoiceListener {
    public final AuthActivity owner;
    public final boolean enabled;

    public ConfirmDialogListener(AuthActivity owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public boolean onPositive() {

        return false;
    }

    @Override
    public boolean onNegative() {

        AuthActivity.forwardUpdateCourseLevels(this.owner, this.enabled);
        return false;
    }
}
