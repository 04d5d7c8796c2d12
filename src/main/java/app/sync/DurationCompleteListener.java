/*
 * Runs after a value has been written to the in-app duration node. It then queries that node for
 * the newest entry whose "ed" is later than the given timestamp. The single result goes to a
 * DurationSyncListener, which reads the timestamps pair and format kept here.
 */
package app.sync;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;

import java.text.Format;

public class DurationCompleteListener implements OnCompleteListener<Void> {

    public final InAppDurationSync parent;
    /**
     * Index 0 and the formatted index 1 form the child key that DurationSyncListener looks for.
     */
    public final long[] timestamps;
    public final Format format;
    /**
     * Last known "gd" timestamp; the query starts just after it.
     */
    public final long timestamp;
    public final DatabaseReference ref;

    public DurationCompleteListener(final InAppDurationSync parent, final long[] timestamps,
                                        final Format format, final DatabaseReference firebaseRef,
                                        long timestamp) {

        this.parent = parent;
        this.timestamps = timestamps;
        this.format = format;
        this.ref = firebaseRef;
        this.timestamp = timestamp;
    }

    @Override
    public void onComplete(final Task<Void> task) {

        DurationSyncListener timestampLocalListener = new DurationSyncListener(this);
        // Adding 1 excludes the entry that already has the last timestamp, and limitToLast(1) limits the
        // query to one result.
        ref.orderByChild("ed").startAt(timestamp + 1L).limitToLast(1).addListenerForSingleValueEvent(timestampLocalListener);
    }
}
