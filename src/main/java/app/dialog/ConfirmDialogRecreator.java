/*
 * Rebuilds a ServiceDialog: dismisses a dialog that is showing, then, unless the Activity is
 * finishing, gives the owner a fresh Dialog and shows it again with its stored image, title,
 * message and button texts.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;

public class ConfirmDialogRecreator implements DialogAction {
    public final ServiceDialog owner;

    public ConfirmDialogRecreator(ServiceDialog owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dismiss();
        }

        // The context must be an Activity for this cast.
        if (!((Activity) owner.context).isFinishing()) {

            owner.dialog = new Dialog(owner.context);

            owner.show(
                    owner.imageRes,
                    owner.title,
                    owner.message,
                    owner.firstButtonText,
                    owner.secondButtonText
            );
        }
    }
}
