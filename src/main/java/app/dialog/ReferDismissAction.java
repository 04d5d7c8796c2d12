/*
 * Closes the referral dialog if it is showing. Then, unless the activity is finishing, it rebuilds
 * the dialog on a new Dialog and shows it again.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;

public class ReferDismissAction implements DialogAction {

    private final ReferDialog2 owner;

    ReferDismissAction(ReferDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        if (ReferDialog2.getDialog(owner) != null && ReferDialog2.getDialog(owner).isShowing()) {
            owner.dismiss();
        }

        if (!((Activity) ReferDialog2.getContext(owner)).isFinishing()) {
            // A new Dialog is needed because show's requestWindowFeature fails on one that already
            // has content.
            ReferDialog2.setDialog(owner, new Dialog(ReferDialog2.getContext(owner)));
            owner.show(false);
        }
    }
}
