/*
 * Completion callback for DownloadHelper. If the dashboard is still alive, it updates groups when
 * they changed and posts a ProgressEvent with codes 2 and 101 on the default EventBus.
 */
package app.auth;

import android.content.Context;

import app.lessons.model.ProgressEvent;
import app.util.AppUtils;
import app.util.DownloadHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class PurchaseSuccessCallback implements DownloadHelper.CompletionCallback {
    public final WeakReference activityRef;
    public final DashboardActivity owner;

    public PurchaseSuccessCallback(DashboardActivity owner, WeakReference activityRef) {
        this.owner = owner;
        this.activityRef = activityRef;
    }

    @Override
    public void onDone() {
        // Does nothing once the weakly held activity is gone or finishing, so no group update runs
        // for a closing screen.
        if (activityRef.get() == null
                || ((DashboardActivity) activityRef.get()).isFinishing())
            return;
        AppUtils.updateGroupsIfChanged((Context) activityRef.get(), true);
        EventBus.getDefault().post(new ProgressEvent(2, 101));
    }
}
