/*
 * After a write task completes, logs the duration and the task's exception, then reads the whole
 * user reference once and passes the snapshot to a DurationListener.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.database.DatabaseReference;

public class DurationCompletion implements OnCompleteListener<Void> {
    /**
     * Only logged here; it has no part in the read or in what DurationListener stores.
     */
    public final float duration;
    public final Context context;
    public final DatabaseReference userRef;
    public final SyncManager owner;

    public DurationCompletion(SyncManager owner, float duration, Context context, DatabaseReference userRef) {
        this.owner = owner;
        this.duration = duration;
        this.context = context;
        this.userRef = userRef;
    }

    @Override
    public void onComplete(Task<Void> task) {
        Log.d("sdfsdfdsduration", "dataSnapshot " + duration + " " + task.getException());
        DurationListener listener = new DurationListener(this);
        userRef.addListenerForSingleValueEvent(listener);
    }
}
