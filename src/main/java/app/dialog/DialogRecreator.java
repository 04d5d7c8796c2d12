package app.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Rebuilds a ReferDialog. It closes any showing instance and shows a new Dialog, unless the
 * activity is finishing.
 */
public class DialogRecreator implements DialogAction {
    public final ReferDialog owner;

    public DialogRecreator(ReferDialog owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        if (ReferDialog.getDialog(owner) != null && ReferDialog.getDialog(owner).isShowing()) {
            owner.dismiss();
        }

        if (!((Activity) ReferDialog.getContext(owner)).isFinishing()) {
            // A new Dialog is needed because the window feature can't be requested again on a
            // dialog that already has content.
            ReferDialog.setDialog(owner, new Dialog(ReferDialog.getContext(owner)));

            owner.show(false);
        }
    }
}
