/*
 * Dialog answer for LockedLevelClickListener: the negative choice switches the main activity to
 * tab 1, and the positive choice does nothing.
 */
package app.levels;

import com.norvotix.activities.MainActivity;

import app.dialog.MessageDialog;

public class OpenMainCallback implements MessageDialog.ChoiceListener {
    public final LockedLevelClickListener owner;

    public OpenMainCallback(LockedLevelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onNegative() {
        ((MainActivity) GroupLevelsAdapter.getContext(owner.adapter)).showTab(1);
        return false;
    }

    @Override
    public boolean onPositive() {
        return false;
    }
}
