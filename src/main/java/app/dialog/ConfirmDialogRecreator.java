package app.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Rebuilds a ServiceDialog with its stored image, title, message and button texts, after closing
 * any visible instance.
 */
public class ConfirmDialogRecreator implements DialogAction {
    public final ServiceDialog owner;

    public ConfirmDialogRecreator(ServiceDialog owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        if (ServiceDialog.getDialog(owner) != null && ServiceDialog.getDialog(owner).isShowing()) {
            owner.dismiss();
        }

        if (!((Activity) ServiceDialog.getContext(owner)).isFinishing()) {

            // Needs a new Dialog instance, since the old one already had its content set.
            ServiceDialog.setDialog(owner, new Dialog(ServiceDialog.getContext(owner)));

            owner.show(
                    ServiceDialog.getImageRes(owner),
                    ServiceDialog.getTitle(owner),
                    ServiceDialog.getMessage(owner),
                    ServiceDialog.getFirstButtonText(owner),
                    ServiceDialog.getSecondButtonText(owner)
            );
        }
    }
}
