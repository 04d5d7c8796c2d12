/*
 * Runnable that creates a free-trial banner dialog for a DialogManager, attaches an
 * AltSetupCallback, shows it, and stores its dismiss action as the manager's basic dialog.
 */
package app.dialog;

import android.content.Context;

public class AltSetupTask implements Runnable {

    public final Context context;
    public final boolean enabled;
    public final DialogManager owner;

    public AltSetupTask(DialogManager owner, Context context, boolean enabled) {
        this.owner = owner;
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        DialogManager.setBannerDialog(owner, new FreeTrialDialog(context));
        DialogManager.getBannerDialog(owner).setCallback(new AltSetupCallback(this));
        DialogManager.getBannerDialog(owner).show(enabled);
        // The dismiss action is read after show, and it stays in the basic slot until
        // AltSetupCallback.handle clears it.
        DialogManager.setBasicDialog(owner, DialogManager.getBannerDialog(owner).getDismissAction());
    }
}
