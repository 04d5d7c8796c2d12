/*
 * Tracks time spent in the app per course and day in the user database's inAppDuration table. Rows
 * are keyed by course id and a day start from AppUtils.truncateToDay2 and carry a duration and a
 * sync flag. addDuration adds local time, marks the row unsynced and starts an upload, and
 * markDurationSynced flags an uploaded day. syncDurations merges server values, and
 * getDurationsForDays builds a full per-day list for a range ending today in server time.
 */
package app.progress;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.sync.UserDataSync;
import app.util.AppUtils;

import java.util.ArrayList;

public class InAppDurationRepository {

    /**
     * timestamp must already be truncated to a day to match the stored keys. Returns 0 when there
     * is no row.
     */
    public final long getDuration(Context context, int courseId, long timestamp) {
        LearningDatabase userDb = UserDataDbHelper.getInstance(context);
        Cursor cursor = userDb.query("Select duration from inAppDuration where courseID = " + courseId + " and day = " + timestamp + " Limit 1");
        long result = 0;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getLong(0);
            }
            cursor.close();
        }
        return result;
    }

    public ArrayList<long[]> getDurationsForDays(Context context, int courseId, long fromTime) {
        ArrayList<long[]> result = new ArrayList<>();
        long from = AppUtils.truncateToDay2(fromTime);
        long toDay = AppUtils.truncateToDay2(AppUtils.getServerTime());
        // Counts whole days between the truncated ends plus one, so both ends are included: a
        // start on today gives 1 day, and one day earlier gives 2.
        int days = ((int) ((toDay - from) / 86400000)) + 1;
        long[] time;
        String ids = "";
        // Each day gets a {day, 0} entry so days without a row report zero. The same day values
        // build the IN list.
        for (int k = 0; k < days; k++) {
            long day = from + (((long) k) * 1000 * 60 * 60 * 24);
            ids += day;
            if (k < days - 1) {
                ids += ", ";
            }
            time = new long[2];
            time[0] = day;
            result.add(time);
        }
        LearningDatabase userDb = UserDataDbHelper.getInstance(context);
        Cursor cursor = userDb.query("Select day, duration from inAppDuration where courseID = " + courseId + " and day in(" + ids + ") group by day");
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    time = new long[2];
                    time[0] = cursor.getLong(0);
                    time[1] = cursor.getLong(1);
                    for (int k = 0; k < result.size(); k++) {
                        // A matching row replaces the placeholder with {day, duration}.
                        if (result.get(k)[0] == cursor.getLong(0)) {
                            result.set(k, time);
                        }
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return result;
    }

    public void addDuration(Context context, int courseId, long newTime) {
        // Each addition is capped at 1 800 000 ms (30 minutes), so adding 2 500 000 adds only 1
        // 800 000.
        if (newTime > 1800000) {
            newTime = 1800000;
        }
        long day = AppUtils.truncateToDay2(AppUtils.getServerTime());
        LearningDatabase userDb = UserDataDbHelper.getInstance(context);
        ContentValues cv = new ContentValues();
        // The new total is today's stored duration plus the capped time. sync 0 marks the row as
        // pending upload.
        cv.put("duration", (getDuration(context, courseId, day) + newTime));
        cv.put("sync", 0);
        int updated = 0;
        updated = userDb.update("inAppDuration", cv, "courseID=? and day =? ", new String[]{String.valueOf(courseId), String.valueOf(day)});
        // The key columns are added only for the insert, because the update matched on them.
        if (updated == 0) {
            cv.put("courseID", courseId);
            cv.put("day", day);
            userDb.insert("inAppDuration", (String) null, cv);
        }
        // An upload starts after every write, whether it was an update or an insert.
        new UserDataSync().startDurationSync(context, courseId);
        Log.d("vdfkmekrev", updated + " " + courseId + " " + newTime);
    }

    public void markDurationSynced(Context context, int courseId, long day) {
        LearningDatabase userDb = UserDataDbHelper.getInstance(context);
        ContentValues cv = new ContentValues();
        cv.put("sync", 1);
        userDb.update("inAppDuration", cv, "courseID=? AND day=?", new String[]{String.valueOf(courseId), String.valueOf(day)});
    }

    /**
     * Each entry is {courseId, timestamp, duration}, and the timestamp is truncated to its day.
     */
    public void syncDurations(Context context, ArrayList<long[]> userDurations) {
        LearningDatabase userDb = UserDataDbHelper.getInstance(context);
        ContentValues cv = new ContentValues();
        for (long[] duration : userDurations) {
            cv.clear();
            cv.put("duration", duration[2]);
            cv.put("sync", 1);
            long day = AppUtils.truncateToDay2(duration[1]);
            // Overwrites only a smaller stored duration, so a larger local total is kept. For
            // example, a stored 600 000 and a server 400 000 leave 600 000.
            if (userDb.update("inAppDuration", cv, "courseID=? AND day=? AND duration<?", new String[]{String.valueOf(duration[0]), String.valueOf(day), String.valueOf(duration[2])}) == 0) {
                Cursor existing = userDb.query("Select 1 from inAppDuration where courseID = " + duration[0] + " and day = " + day + " Limit 1");
                boolean exists = existing != null && existing.getCount() > 0;
                if (existing != null) {
                    existing.close();
                }
                // A row that exists but was not smaller stays as it is, sync flag included.
                if (exists) {
                    continue;
                }
                cv.put("courseID", duration[0]);
                // The update and the insert both use the truncated day; a row is inserted only
                // when none exists for that course and day.
                cv.put("day", day);
                userDb.insert("inAppDuration", (String) null, cv);
            }
        }
    }

}
