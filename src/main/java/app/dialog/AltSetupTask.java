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
        // The callback is set before show; the dismiss action is stored after show.
        owner.setBannerDialog(new FreeTrialDialog(context));
        owner.getBannerDialog().setCallback(new AltSetupCallback(this));
        owner.getBannerDialog().show(enabled);
        owner.setBasicDialog(owner.getBannerDialog().getDismissAction());
    }
}
