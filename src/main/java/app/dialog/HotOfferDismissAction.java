/*
 * Closes the hot offer if it is showing, which also stops its timer. Then, unless the host
 * activity is finishing, it rebuilds the offer on a fresh Dialog and shows it again.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;

public class HotOfferDismissAction implements DialogAction {

    private final HotOfferDialog owner;

    HotOfferDismissAction(HotOfferDialog owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        if (HotOfferDialog.getDialog(owner) != null && HotOfferDialog.getDialog(owner).isShowing()) {
            // Close Current
            owner.dismiss();
        }
        if (!((Activity) HotOfferDialog.getContext(owner)).isFinishing()) {
            // A new Dialog is needed because show calls requestWindowFeature, which a Dialog that
            // already has content rejects.
            HotOfferDialog.setDialog(owner, new Dialog(HotOfferDialog.getContext(owner)));
            owner.show(false);
        }
    }
}
