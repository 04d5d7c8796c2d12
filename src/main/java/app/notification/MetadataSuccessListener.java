/*
 * Runs after the notification config file has been downloaded. It records the remote file's update
 * time as the stored config time, then reschedules the default notifications.
 */
package app.notification;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;

public class MetadataSuccessListener implements OnSuccessListener<FileDownloadTask.TaskSnapshot> {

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
    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
        // Storing fileDate first means the next applyRemoteConfig sees an equal stored time and
        // skips the download until the remote file changes again.
        scheduler.setNotificationJsonTime(context, fileDate);
        NotificationScheduler.rescheduleAll(scheduler, context);
    }
}
