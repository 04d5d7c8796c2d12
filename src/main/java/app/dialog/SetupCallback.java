package app.dialog;

public class SetupCallback implements HotOfferDialog.HotOfferCallback {

    public final SetupTask setupTask;

    public SetupCallback(SetupTask task) {
        setupTask = task;
    }

    /**
     * Once the offer dialog reports this, the owner drops both its basic and offer dialog
     * references.
     */
    @Override
    public boolean clearListeners() {
        setupTask.owner.setBasicDialog(null);
        setupTask.owner.setOfferDialog(null);
        return false;
    }
}
