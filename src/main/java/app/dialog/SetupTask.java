/*
 * Runnable that creates a hot-offer dialog for a DialogManager, attaches a SetupCallback, shows
 * it, and stores its dismiss action as the manager's basic dialog.
 */
package app.dialog;

import android.content.Context;

public class SetupTask implements Runnable {

    public final Context context;
    public final boolean enabled;
    public final DialogManager owner;

    public SetupTask(DialogManager owner, Context context, boolean slideUp) {
        this.owner = owner;
        this.context = context;
        // The slideUp argument is kept as enabled and passed to show unchanged.
        this.enabled = slideUp;
    }

    @Override
    public void run() {
        DialogManager.setOfferDialog(owner, new HotOfferDialog(context));
        DialogManager.getOfferDialog(owner).setCallback(new SetupCallback(this));
        DialogManager.getOfferDialog(owner).show(enabled);
        DialogManager.setBasicDialog(owner, DialogManager.getOfferDialog(owner).getDismissAction());
    }
}
