package app.notification;

import android.content.Context;

import d.i.a.d.n.g_2;
import d.i.e.u.c_2;

/**
 * Download success callback; records the remote file time before rescheduling.
 */
public class MetadataSuccessListener implements g_2<c_2.a_2> {

    public final NotificationScheduler scheduler;
    public final Context context;
    public final long fileDate;

    public MetadataSuccessListener(NotificationScheduler scheduler, Context context, long fileDate)
    {
        this.scheduler = scheduler;
        this.context = context;
        this.fileDate = fileDate;
    }

    @Override
    public void onSuccess(c_2.a_2 taskSnapshot) {
        // Storing the time first means a later fetch skips the download unless the remote file is
        // newer.
        scheduler.setNotificationJsonTime(context, fileDate);
        NotificationScheduler.rescheduleAll(scheduler, context);
    }
}
