package app.sync;

import d.i.a.d.n.e_2;
import d.i.a.d.n.k_2;
import d.i.e.e.i_2;

import java.text.Format;

/**
 * Runs after a duration write completes and queries the entries whose "ed" is newer than the last
 * known timestamp.
 */
public class DurationCompleteListener implements e_2<Void> {

    public final InAppDurationSync parent;
    public final long[] timestamps;
    public final Format format;
    public final long timestamp;
    public final i_2 ref;

    public DurationCompleteListener(final InAppDurationSync parent, final long[] timestamps,
                                        final Format format, final i_2 firebaseRef,
                                        long timestamp) {

        this.parent = parent;
        this.timestamps = timestamps;
        this.format = format;
        this.ref = firebaseRef;
        this.timestamp = timestamp;
    }

    @Override
    public void a(final k_2<Void> task) {

        DurationSyncListener timestampLocalListener = new DurationSyncListener(this);
        // Adding 1 excludes the entry that already has the last timestamp, and b(1) limits the
        // query to one result.
        ref.a("ed").c(timestamp + 1L).b(1).a(timestampLocalListener);
    }
}
