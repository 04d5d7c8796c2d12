package app.sync;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.events.Counter;
import app.util.AppUtils;

import d.i.e.e.c_2;
import d.i.e.e.d_2;
import d.i.e.e.z;

import org.greenrobot.eventbus.EventBus;

/**
 * Reads a snapshot keyed first by course ID and then by app ID, and writes each "be" value into
 * the earnings table, one row per course/app pair.
 */
public class EarningsSyncListener implements z {

    public final Context context;
    public final SyncManager store;

    public EarningsSyncListener(final SyncManager store, final Context context) {

        this.store = store;
        this.context = context;
    }

    @Override
    public void a(final c_2 dataSnapshot) {

        if (AppUtils.isFeatureEnabled(context)) {

            if (dataSnapshot.c() != null) {

                if (dataSnapshot.e() != null) {

                    LearningDatabase db = UserDataDbHelper.getInstance(context);

                    for (c_2 link : dataSnapshot.a()) {

                        if (link.c() != null) {

                            // Child keys must be numeric. A non-numeric key throws
                            // NumberFormatException and stops the whole loop partway through.
                            int CourseID = Integer.parseInt(link.c());

                            for (c_2 inner : link.a()) {

                                if (inner.c() != null) {

                                    // Looks the child up again from the root by its keys instead
                                    // of using inner directly. The value is parsed through
                                    // String.valueOf, so a missing "be" becomes "null" and fails
                                    // to parse.
                                    int Bee = Integer.parseInt(String.valueOf(dataSnapshot.a(link.c()).a(inner.c()).a("be").e()));

                                    // Negative counts are skipped, so the stored row keeps its
                                    // previous value.
                                    if (Bee >= 0) {
                                        int AppID = Integer.parseInt(inner.c());

                                        ContentValues entry = new ContentValues();
                                        entry.put("courseID", CourseID);
                                        entry.put("appID", AppID);
                                        entry.put("bees", Bee);

                                        // Update first and insert only when no row matched. This
                                        // keeps at most one row per pair, provided nothing else
                                        // inserts the same pair between the two calls.
                                        int updated = db.update("earnings", entry,
                                                "courseID = ?  AND appID = ?",
                                                new String[]{String.valueOf(CourseID), String.valueOf(AppID)});

                                        if (updated == 0) {
                                            db.insert("earnings", null, entry);
                                        }

                                        // One Counter(6) event is posted for every pair written,
                                        // not once per snapshot.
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
    public void a(final d_2 databaseError) {

        Log.d("ferrfefer", "getUserSettings: onCancelled "
                + databaseError.b() + " " + databaseError.c());
    }
}
