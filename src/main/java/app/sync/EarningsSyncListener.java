/*
 * Copies the server's earnings tree into the local "earnings" table. The snapshot is nested by
 * course id and then by app id, and each app node carries a "be" count. Each non-negative count is
 * upserted for its course and app pair. A Counter(6) event is posted after every row written.
 */
package app.sync;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.events.Counter;
import app.util.AppUtils;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.greenrobot.eventbus.EventBus;

public class EarningsSyncListener implements ValueEventListener {

    public final Context context;
    public final SyncManager store;

    public EarningsSyncListener(final SyncManager store, final Context context) {

        this.store = store;
        this.context = context;
    }

    @Override
    public void onDataChange(final DataSnapshot dataSnapshot) {

        if (AppUtils.isFeatureEnabled(context)) {

            if (dataSnapshot.getKey() != null) {

                if (dataSnapshot.getValue() != null) {

                    LearningDatabase db = UserDataDbHelper.getInstance(context);

                    for (DataSnapshot link : dataSnapshot.getChildren()) {

                        if (link.getKey() != null) {

                            // Course keys must be integers or parseInt throws.
                            int CourseID = Integer.parseInt(link.getKey());

                            for (DataSnapshot inner : link.getChildren()) {

                                if (inner.getKey() != null) {

                                    // Reads the same node as inner.child("be"). A missing "be"
                                    // becomes "null" and fails to parse, so every app entry must
                                    // carry a number.
                                    int Bee = Integer.parseInt(String.valueOf(dataSnapshot.child(link.getKey()).child(inner.getKey()).child("be").getValue()));

                                    // Negative counts are skipped and leave the existing row
                                    // untouched.
                                    if (Bee >= 0) {
                                        int AppID = Integer.parseInt(inner.getKey());

                                        ContentValues entry = new ContentValues();
                                        entry.put("courseID", CourseID);
                                        entry.put("appID", AppID);
                                        entry.put("bees", Bee);

                                        // Upsert: update the pair's row and insert only when no
                                        // row matched, so each pair keeps one row.
                                        int updated = db.update("earnings", entry,
                                                "courseID = ?  AND appID = ?",
                                                new String[]{String.valueOf(CourseID), String.valueOf(AppID)});

                                        if (updated == 0) {
                                            db.insert("earnings", null, entry);
                                        }

                                        // Posted once per row, so a tree with ten app entries
                                        // sends ten events.
                                        EventBus.getDefault().post(new Counter(6));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCancelled(final DatabaseError databaseError) {

        Log.d("ferrfefer", "getUserSettings: onCancelled "
                + databaseError.getCode() + " " + databaseError.getMessage());
    }
}
