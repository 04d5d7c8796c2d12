/*
 * Callback for the free-trial banner that, when invoked, clears both the banner slot and the basic
 * dialog slot of the owning DialogManager and returns false.
 */
package app.dialog;

public class AltSetupCallback implements FreeTrialDialog.FreeTrialCallback {

    public final AltSetupTask setupTask;

    public AltSetupCallback(AltSetupTask task) {
        setupTask = task;
    }

    @Override
    public boolean handle() {
        DialogManager.setBasicDialog(setupTask.owner, null);
        DialogManager.setBannerDialog(setupTask.owner, null);
        return false;
    }
}
