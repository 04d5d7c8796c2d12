/*
 * Completion callback for DownloadHelper. If the dashboard is still alive, it resets group data
 * and posts a ProgressEvent with codes 3 and 101 on the default EventBus, so subscribers can
 * react.
 */
package app.auth;

import android.content.Context;

import app.lessons.model.ProgressEvent;
import app.util.AppUtils;
import app.util.DownloadHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class PurchaseFailureCallback implements DownloadHelper.CompletionCallback {
    public final WeakReference activityRef;
    public final DashboardActivity owner;

    public PurchaseFailureCallback(DashboardActivity owner, WeakReference activityRef) {
        this.owner = owner;
        this.activityRef = activityRef;
    }

    @Override
    public void onDone() {
        // Does nothing once the weakly held activity is gone or finishing, so no data is reset for
        // a closing screen.
        if (activityRef.get() == null
                || ((DashboardActivity) activityRef.get()).isFinishing())
            return;
        AppUtils.resetGroupData((Context) activityRef.get(), true);
        EventBus.getDefault().post(new ProgressEvent(3, 101));
    }
}
