/*
 * Applies a downloaded list of per-course, per-app progress entries. Each child key holds two
 * underscore-separated integers and carries a "pr" progress value and an "ed" timestamp. Every
 * entry with both values is handed to the store's startProgressThread. The largest "ed" seen above
 * the starting timestamp is saved under "cp", so a later download can begin from there.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import app.util.AppUtils;
import app.util.PreferenceStore;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.StringTokenizer;

public class CourseProgressSyncListener implements ValueEventListener {

    /**
     * Stored "cp" timestamp the sync started from; only "ed" values above it are written back.
     */
    public final long timestamp;
    public final Context context;
    public final SyncManager store;

    public CourseProgressSyncListener(final SyncManager store, final Context context,
                                         long timestamp) {

        this.store = store;
        this.context = context;
        this.timestamp = timestamp;
    }

    @Override
    public void onDataChange(final DataSnapshot dataSnapshot) {

        if (AppUtils.isFeatureEnabled(context)) {

            Log.d("evrgerasdervesad", "downloadCourseProgress:  " + dataSnapshot.toString() + " " + timestamp);
            // Running maximum. Each newer "ed" is persisted and then raises the bar, so the
            // preference only moves forward within one snapshot.
            long currentTimestamp = timestamp;
            if (dataSnapshot.getValue() != null) {
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    if (ds.getKey() != null) {

                        // Keys must be at least two integer tokens separated by "_", for example
                        // "12_3" gives 12 and 3; other keys make parseInt or nextToken throw.
                        StringTokenizer st = new StringTokenizer(ds.getKey(), "_");
                        int firstNumber = Integer.parseInt(st.nextToken());
                        int secondNumber = Integer.parseInt(st.nextToken());

                        if (ds.child("pr").getValue() != null && ds.child("ed").getValue() != null) {

                            float progress = Float.parseFloat(String.valueOf(ds.child("pr").getValue()));
                            long ed = (long) ds.child("ed").getValue();

                            // Example: start 100, children with ed 150, 120 and 200 write "cp" as
                            // 150 and then 200; the 120 entry is skipped here.
                            if (currentTimestamp < ed) {

                                PreferenceStore.setCnlTimestamp(context, "cp", ed);
                                currentTimestamp = ed;
                            }

                            // Runs for every complete entry, even one older than the saved
                            // timestamp.
                            store.startProgressThread(context, firstNumber, secondNumber, progress, ed);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCancelled(final DatabaseError databaseError) {

        Log.d("ferrfefer", "downloadCourseProgress: onCancelled "
                + databaseError.getCode() + " " + databaseError.getMessage());
    }
}
