/*
 * Failure listener for an upload task: it logs the exception message and then restarts access
 * updates on its SubscriptionManager through startAccessUpdates.
 */
package app.progress;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public class UploadFailureLogger
        implements OnFailureListener {

    public final SubscriptionManager owner;

    public UploadFailureLogger(SubscriptionManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception e) {
        Log.d("hgddghtrrttrt", "onFailure: " + e.getMessage());
        SubscriptionManager.startAccessUpdates(owner);
     }
}
