/*
 * Rebuilds a ReferDialog: dismisses it if it is showing, then, unless the Activity context is
 * finishing, swaps in a new Dialog and calls show(false) on the owner.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;

public class DialogRecreator implements DialogAction {
    public final ReferDialog owner;

    public DialogRecreator(ReferDialog owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dismiss();
        }

        if (!((Activity) owner.context).isFinishing()) {
            owner.dialog = new Dialog(owner.context);

            owner.show(false);
        }
    }
}
