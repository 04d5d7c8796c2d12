/*
 * Hot-offer callback that clears the owner's basic dialog and offer dialog slots, then returns
 * false.
 */
package app.dialog;

public class SetupCallback implements HotOfferDialog.HotOfferCallback {

    public final SetupTask setupTask;

    public SetupCallback(SetupTask task) {
        setupTask = task;
    }

    @Override
    public boolean handle() {
        DialogManager.setBasicDialog(setupTask.owner, null);
        DialogManager.setOfferDialog(setupTask.owner, null);
        return false;
    }
}
