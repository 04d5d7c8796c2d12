/*
 * Handles a failed config download by logging any message and rescheduling the default
 * notifications; the stored config time is left unchanged, so the download is retried on the next
 * fetch.
 */
package app.notification;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public class ResourceFailureListener implements OnFailureListener {

    public final NotificationScheduler scheduler;
    public final Context context;

    public ResourceFailureListener(NotificationScheduler scheduler, Context context)
    {
        this.scheduler = scheduler;
        this.context = context;
    }

    @Override
    public void onFailure(Exception e) {
        // The message is logged only when it is non-null.
        if (e.getMessage() != null)
            Log.d("iorehveudsfdsiv", e.getMessage());
        NotificationScheduler.rescheduleAll(scheduler, context);
    }
}
