package app.util;

import android.app.Activity;

/**
 * Continuation that starts the restore on the UI thread when the ready check returned true.
 */
public class RestoreCallback
implements c.f_2<Boolean, Object> {
    public final SetupListener setupListener;

    public RestoreCallback(SetupListener setupListener) {
        this.setupListener = setupListener;
    }

    @Override
    public Object a(c.o_2<Boolean> task) {
        if (task.c().booleanValue()) {
            ((Activity)BillingManager.getContext(this.setupListener.billing)).runOnUiThread(new OldPurchaseRestorer(this));
        }
        // The task result is passed on whether or not a restore was started.
        return task.c();
    }
}
