package app.notification;

import android.content.Context;
import android.util.Log;

import d.i.a.d.n.f_2;

/**
 * Download failure still reschedules with whatever config is already stored.
 */
public class ResourceFailureListener implements f_2 {

    public final NotificationScheduler scheduler;
    public final Context context;

    public ResourceFailureListener(NotificationScheduler scheduler, Context context)
    {
        this.scheduler = scheduler;
        this.context = context;
    }

    @Override
    public void a(Exception e) {
        // getMessage can be null, so it is checked before logging.
        if (e.getMessage() != null)
            Log.d("iorehveudsfdsiv", e.getMessage());
        NotificationScheduler.rescheduleAll(scheduler, context);
    }
}
