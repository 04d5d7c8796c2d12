/*
 * Clears the manager's shared dismiss action and its level-up dialog reference when the level-up
 * dialog confirms, so a later popup can open.
 */
package app.dialog;

/**
 * Receives callback events from the {@link LevelUpDialog}.
 */
public class BannerDialogCallback implements LevelUpDialog.LevelUpCallback {

    public final DialogManager owner;

    public BannerDialogCallback(DialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        DialogManager.setBasicDialog(owner, null);
        DialogManager.setHintsDialog(owner, null);
    }
}
