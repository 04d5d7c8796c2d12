package app.progress;

import android.util.Log;

import d.i.a.d.n.f_2;

public class UploadFailureLogger
        implements f_2 {

    public final SubscriptionManager owner;

    public UploadFailureLogger(SubscriptionManager owner) {
        this.owner = owner;
    }

    /**
     * Also restarts access updates, matching the completion listener, so a failed upload does not
     * leave them stopped.
     */
    @Override
    public void a(Exception e) {
        Log.d("hgddghtrrttrt", "onFailure: " + e.getMessage());
        SubscriptionManager.startAccessUpdates(owner);
     }
}
