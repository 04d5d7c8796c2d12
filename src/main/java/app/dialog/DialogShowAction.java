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
        // Any open dialog is closed first so two level-up dialogs never stack.
        if (LevelUpDialog.getDialog(owner) != null && LevelUpDialog.getDialog(owner).isShowing()) {
            LevelUpDialog.dismissDialog(owner);
        }
        // A new Dialog replaces the old one only while the activity is alive; if it is finishing,
        // the old reference is kept.
        if (!((Activity) LevelUpDialog.getContext(owner)).isFinishing()) {
            LevelUpDialog.setDialog(owner, new Dialog(LevelUpDialog.getContext(owner)));
            owner.show(false);
        }
    }
}
