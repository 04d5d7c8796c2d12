/*
 * Finishes the fallback path. Metadata of the fallback config is passed to the scheduler and
 * context held by the owning failure listener, just as the primary path does.
 */
package app.notification;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;

public class FallbackSuccessListener implements OnSuccessListener<StorageMetadata> {
    public final ConfigFetchFailureListener owner;
    public final StorageReference fileRef;

    public FallbackSuccessListener(ConfigFetchFailureListener owner, StorageReference fileRef)
    {
        this.owner = owner;
        this.fileRef = fileRef;
    }

    @Override
    public void onSuccess(StorageMetadata storageMetadata) {
        // Uses its own fileRef, the fallback file, rather than the owner's root reference, so any
        // download fetches the fallback JSON.
        NotificationScheduler.onConfigFetched(owner.scheduler, owner.context, fileRef, storageMetadata);
    }
}
