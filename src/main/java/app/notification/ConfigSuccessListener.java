/*
 * Bridges the primary metadata request to NotificationScheduler. When the metadata of the
 * language-specific config arrives, it is handed with the same file reference to onConfigFetched,
 * which compares its update time with the stored one.
 */
package app.notification;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;

/**
 * Passes the storage metadata of the notification config to the scheduler.
 */
public class ConfigSuccessListener implements OnSuccessListener<StorageMetadata> {

    public final NotificationScheduler scheduler;
    public final Context context;
    public final StorageReference fileRef;

    public ConfigSuccessListener(NotificationScheduler scheduler, Context context, StorageReference fileRef)
    {
        this.scheduler = scheduler;
        this.context = context;
        this.fileRef = fileRef;
    }

    @Override
    public void onSuccess(StorageMetadata storageMetadata) {
        // fileRef is the reference the metadata came from, so any download started in
        // applyRemoteConfig fetches that same file.
        NotificationScheduler.onConfigFetched(scheduler, context, fileRef, storageMetadata);
    }
}
