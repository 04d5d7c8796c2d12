/*
 * Listens to the tutorial reset dialog: onNegative resets the tutorial scenes through
 * applyDefaultSettings, onPositive does nothing, and both return false.
 */
package app.more.menu;

import app.dialog.MessageDialog;

public class ResetTutorialListener implements MessageDialog.ChoiceListener {
    public final MoreMenuItemClickHandler handler;

    public ResetTutorialListener(MoreMenuItemClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onNegative() {
        MoreMenuParentFragment.accessApplyDefaultSettings(handler.fragment);
        return false;
    }

    @Override
    public boolean onPositive() {
        return false;
    }
}
