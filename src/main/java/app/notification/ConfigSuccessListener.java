package app.notification;

import android.content.Context;

import d.i.a.d.n.g_2;
import d.i.e.u.l_2;
import d.i.e.u.m_2;

/**
 * Passes the storage metadata of the notification config to the scheduler.
 */
public class ConfigSuccessListener implements g_2<l_2> {

    public final NotificationScheduler scheduler;
    public final Context context;
    public final m_2 fileRef;

    public ConfigSuccessListener(NotificationScheduler scheduler, Context context, m_2 fileRef)
    {
        this.scheduler = scheduler;
        this.context = context;
        this.fileRef = fileRef;
    }

    @Override
    public void onSuccess(l_2 storageMetadata) {
        // Hands the same file reference on so a newer file can be downloaded from it.
        NotificationScheduler.onConfigFetched(scheduler, context, fileRef, storageMetadata);
    }
}
