/*
 * Handles a failed metadata request for the language-specific notification config by requesting
 * the metadata of the fixed 16.json config in the same folder instead. A successful fallback
 * request goes on through FallbackSuccessListener, which reuses this listener's scheduler and
 * context.
 */
package app.notification;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.storage.StorageReference;

public class ConfigFetchFailureListener implements OnFailureListener {

    public final NotificationScheduler scheduler;
    public final StorageReference fileRef;
    public final Context context;

    public ConfigFetchFailureListener(NotificationScheduler scheduler, StorageReference fileRef, Context context)
    {
        this.scheduler = scheduler;
        this.fileRef = fileRef;
        this.context = context;
    }

    @Override
    public void onFailure(Exception e) {
        Log.d("iorehveudsfdsiv", e.getMessage() + "");
        // fileRef is the bucket root passed in by fetchRemoteNotifications, so the full folder
        // path is appended here. No failure listener is attached, so a failed fallback request
        // leads to no scheduling from this path.
        StorageReference fallbackRef = fileRef.child("pushnotifications/android/" + 16 + ".json");
        fallbackRef.getMetadata().addOnSuccessListener(new FallbackSuccessListener(this, fallbackRef));
    }
}
