package app.dialog;

/**
 * Releases the {@link ReferDialog2} and the shared dialog state when it is dismissed.
 */
public class OfferPromptCallback implements ReferDialog2.ReferCallback {

    public final DialogManager owner;

    public OfferPromptCallback(DialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void handle() {
        // Both fields are cleared so canShowPopup and hasOpenDialog see no open dialog.
        DialogManager.setBasicDialog(owner, null);
        DialogManager.setOfferPromptDialog(owner, null);
    }
}
