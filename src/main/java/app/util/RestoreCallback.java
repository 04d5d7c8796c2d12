/*
 * Continuation of the background refresh: when the refresh reported true, it posts
 * OldPurchaseRestorer to the UI thread, then passes the same Boolean result on unchanged.
 */
package app.util;

import android.app.Activity;

public class RestoreCallback
implements bolts.Continuation<Boolean, Object> {
    public final SetupListener setupListener;

    public RestoreCallback(SetupListener setupListener) {
        this.setupListener = setupListener;
    }

    @Override
    public Object then(bolts.Task<Boolean> task) {
        // The manager's context must be an Activity, because it is cast to one to post the work.
        if (task.getResult().booleanValue()) {
            ((Activity)BillingManager.getContext(this.setupListener.billing)).runOnUiThread(new OldPurchaseRestorer(this));
        }
        return task.getResult();
    }
}
