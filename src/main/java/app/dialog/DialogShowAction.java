/*
 * Re-shows a LevelUpDialog from scratch. Any dialog already on screen is dismissed first, then a
 * new Dialog is built and shown with false unless the activity is finishing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;

public class DialogShowAction implements DialogAction {
    public final LevelUpDialog owner;

    public DialogShowAction(LevelUpDialog owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dismiss();
        }
        // The cast requires owner.context to be an Activity; otherwise this throws
        // ClassCastException.
        if (!((Activity) owner.context).isFinishing()) {
            owner.dialog = new Dialog(owner.context);
            owner.show(false);
        }
    }
}
