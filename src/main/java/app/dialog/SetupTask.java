package app.dialog;

import android.content.Context;

public class SetupTask implements Runnable {

    public final Context context;
    public final boolean enabled;
    public final DialogManager owner;

    public SetupTask(DialogManager owner, Context context, boolean slideUp) {
        this.owner = owner;
        this.context = context;
        this.enabled = slideUp;
    }

    @Override
    public void run() {
        // Order matters: the callback is set before show, and the dismiss action is stored after
        // show.
        owner.setOfferDialog(new HotOfferDialog(context));
        owner.getOfferDialog().setCallback(new SetupCallback(this));
        owner.getOfferDialog().show(enabled);
        owner.setBasicDialog(owner.getOfferDialog().getDismissAction());
    }
}
