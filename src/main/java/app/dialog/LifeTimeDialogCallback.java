package app.dialog;

/**
 * Releases the {@link ReferDialog} and the shared dialog state when its callback fires.
 */
public class LifeTimeDialogCallback implements ReferDialog.DialogCallback {

    public final DialogManager owner;

    public LifeTimeDialogCallback(DialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        // Both fields are cleared so canShowPopup and hasOpenDialog see no open dialog.
        DialogManager.setBasicDialog(owner, null);
        DialogManager.setLifeTimeDialog(owner, null);
    }
}
