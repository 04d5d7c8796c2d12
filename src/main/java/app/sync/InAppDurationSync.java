/*
 * Runs on its own thread to upload one course's unsynced in-app durations. It reads the day and
 * duration rows with sync = 0 from inAppDuration, then writes each row as an
 * an/gd/<courseId>_<date> child holding co, du and a server-side "ed". Each write gets a
 * DurationCompleteListener carrying that row's values, the formatter, the reference and the "gd"
 * timestamp read just before the write. Nothing is sent when there are no rows, no signed-in user,
 * or the feature is off.
 */
package app.sync;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.auth.AuthActivity;
import app.database.UserDataDbHelper;
import app.util.AppUtils;
import app.util.PreferenceStore;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class InAppDurationSync extends Thread {

    public final Context context;
    public final SyncManager syncManager;
    public final int courseId;

    public InAppDurationSync(SyncManager syncManager, Context context, int courseId) {
        this.syncManager = syncManager;
        this.context = context;
        this.courseId = courseId;
    }

    @Override
    public void run() {

        ArrayList<long[]> inAppActionsArray = new ArrayList<>();

        UserDataDbHelper dbHelper = UserDataDbHelper.getInstance(context);

        // The courseId is concatenated into the SQL as an int; sync = 0 limits the query to rows
        // not yet marked, and group by day returns at most one row per day.
        String inAppQuery = "Select day, duration from inAppDuration" +
                " where courseID = " + courseId + " and sync = 0 group by day";
        Cursor inAppCursor = dbHelper.query(inAppQuery);
        if (inAppCursor != null) {
            if (inAppCursor.getCount() > 0) {
                inAppCursor.moveToFirst();
                while (!inAppCursor.isAfterLast()) {
                    // Each entry is [courseId, day, duration], the same layout
                    // DurationValueListener builds when downloading.
                    inAppActionsArray.add(new long[]{courseId, inAppCursor.getLong(0), inAppCursor.getLong(1)});
                    inAppCursor.moveToNext();
                }
            }
            inAppCursor.close();
        }

        if (!inAppActionsArray.isEmpty()){
            // The context must be an AuthActivity, because any other Context makes this cast throw
            // ClassCastException.
            com.google.firebase.auth.FirebaseUser user = ((AuthActivity) context).getCurrentUser();

            if(user != null && AppUtils.isFeatureEnabled(context)){
                com.google.firebase.database.DatabaseReference reference = com.google.firebase.database.FirebaseDatabase.getInstance().getReference("v1").child("users").
                        child(user.getUid()).
                        child("an").
                        child("gd");

                // A new array is assigned on each iteration, so each listener created in the
                // loop keeps its own values.
                long[] lastAction = new long[3];
                Format dateFormat = new SimpleDateFormat("yy:M:d", Locale.getDefault());

                for (long[] action : inAppActionsArray) {
                    // Formats the stored day in the default zone as a two-digit year, then month
                    // and day without zero padding, separated by colons; course 3 gives a key of
                    // the form "3_" followed by that text.
                    String currentDate = dateFormat.format(new Date(action[1]));
                    String key = action[0] + "_" + currentDate;
                    Log.d("rvkeonrev", key);

                    Map<String, Object> updateValues = new HashMap<>();
                    updateValues.put("/" + key + "/co/", action[0]);
                    // Durations are kept in milliseconds locally and sent as whole seconds;
                    // integer division drops the remainder, so 90500 becomes 90.
                    updateValues.put("/" + key + "/du/", action[2] / 1000);
                    updateValues.put("/" + key + "/ed/", com.google.firebase.database.ServerValue.TIMESTAMP);

                    lastAction = new long[3];
                    lastAction[0] = action[0];
                    lastAction[1] = action[1];
                    lastAction[2] = action[2];

                    // Read again for each row, so each listener gets the stored "gd" value as it
                    // was when its own write was issued.
                    long timestamp = PreferenceStore.getCnlTimestamp(context, "gd");

                    // Writes are issued one after another without waiting, so their completions
                    // can arrive in any order.
                    reference.updateChildren(updateValues).
                            addOnCompleteListener(new DurationCompleteListener(this, lastAction, dateFormat, reference, timestamp));
                }
            }
        }
    }

}
