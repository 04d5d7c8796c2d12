package app.sync;

import android.content.Context;
import android.util.Log;

import d.i.a.d.n.e_2;
import d.i.a.d.n.k_2;

import d.i.e.e.i_2;

/**
 * Once the duration write completes, successful or not, reads the node back with a single read so
 * the stored timestamp matches the server's.
 */
public class DurationCompletion implements e_2<Void> {
    public final float duration;
    public final Context context;
    public final i_2 userRef;
    public final SyncManager owner;

    public DurationCompletion(SyncManager owner, float duration, Context context, i_2 userRef) {
        this.owner = owner;
        this.duration = duration;
        this.context = context;
        this.userRef = userRef;
    }

    @Override
    public void a(k_2<Void> task) {
        Log.d("sdfsdfdsduration", "dataSnapshot " + duration + " " + task.a());
        DurationListener listener = new DurationListener(this);
        userRef.a(listener);
    }
}
