/*
 * Keeps earned rewards in two places: flowers as a running total in preferences, and bees as one
 * row per course and app in the earnings table of the user database. addEarnings updates both
 * stores, records the temporary counters, and sends the amounts of that call to UserDataSync for
 * upload. The stat getters return a two-element array: index 0 is the preference flower total and
 * index 1 is a bee count read from the table. getTotalBees sums bees over every row across all
 * courses.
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
import app.util.PreferenceStore;

import java.util.ArrayList;

public class EarningsManager {

    /**
     * One row of the earnings table: course, app and bee count.
     */
    public class EarningRecord {
        public int appId;
        public int bees;
        public int courseId;

        public EarningRecord(int courseId, int appId, int bees) {
            this.courseId = courseId;
            this.appId = appId;
            this.bees = bees;
        }

        public int getCourseId() {
            return this.courseId;
        }

        public int getAppId() {
            return this.appId;
        }

        public int getBees() {
            return this.bees;
        }
    }

    /**
     * An aggregate without GROUP BY yields one row, so index 1 is the bee sum over all apps of the
     * course; a null cursor or no row leaves it at 0.
     */
    public final int[] getCourseBeeStats(Context context, int courseId) {
        int[] result = new int[2];
        Cursor cursor = UserDataDbHelper.getInstance(context).query("Select courseID, SUM(bees) from earnings where courseID = " + courseId);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result[1] = cursor.getInt(1);
            }
            cursor.close();
        }

        result[0] = PreferenceStore.getFlowers(context);

        return result;
    }

    /**
     * The amount goes into the flowers argument under app id 2 with zero bees, so only the flower
     * totals change and the upload is sent.
     */
    public void addCourseBees(Context context, int bees) {
        addEarnings(context, 2, bees, 0);
    }

    public void addEarnings(Context context, int appId, int flowers, int bees) {
        // Earnings always go to the course of the current language, whatever course the caller is
        // showing.
        int courseId = AppUtils.getLanguageId(context);

        // Any nonzero flower amount is applied, negatives included, while bees are stored only
        // when positive.
        if (flowers != 0) {
            PreferenceStore.addFlowers(context, flowers);
            PreferenceStore.addFlowersTemp(context, flowers);
        }

        if (bees > 0) {
            LearningDatabase db = UserDataDbHelper.getInstance(context);
            // Reads the stored count first so the update writes a running total: 12 stored plus 5
            // earned writes 17.
            int[] current = getAppBeeStats(context, courseId, appId);
            Log.d("dsdssds", flowers + " " + bees + " " +current[1]);
            ContentValues cv = new ContentValues();
            cv.put("courseID", Integer.valueOf(courseId));
            cv.put("appID", Integer.valueOf(appId));
            cv.put("bees", Integer.valueOf(current[1] + bees));

            int result = db.update("earnings", cv, "courseID = ?  AND appID = ?", new String[]{String.valueOf(courseId), String.valueOf(appId)});

            // update returns the number of rows changed; 0 means no row exists yet, so a new row
            // holding only the earned bees is inserted.
            if (result == 0) {
                cv = new ContentValues();
                cv.put("courseID", Integer.valueOf(courseId));
                cv.put("appID", Integer.valueOf(appId));
                cv.put("bees", Integer.valueOf(bees));

                db.insert("earnings", null, cv);
            }

            PreferenceStore.addBeesTemp(context, courseId, appId, bees);
        }

        // The upload carries the amounts of this call, not the stored totals.
        if (flowers != 0 || bees != 0) {
            new UserDataSync().uploadExerciseCounts(context, AppUtils.getLanguageId(context), appId, flowers, bees);
        }
    }

    public int[] getCurrentCourseBees(Context context) {
        return getCourseBeeStats(context, AppUtils.getLanguageId(context));
    }

    /**
     * Returns one record per table row across all courses; a null cursor or an empty table gives
     * an empty list.
     */
    public ArrayList<EarningRecord> getAllEarnings(Context context) {
        ArrayList<EarningRecord> result = new ArrayList();

        Cursor cursor = UserDataDbHelper.getInstance(context).query("Select courseID, appID, bees from earnings");
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result.add(new EarningRecord(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)));
                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        return result;
    }

    public int[] getBeeStats(Context context, int courseId) {
        return getCourseBeeStats(context, courseId);
    }

    /**
     * Same layout as getCourseBeeStats, but index 1 is the bees of the single course and app row,
     * or 0 when that row is absent.
     */
    public int[] getAppBeeStats(Context context, int courseId, int appId) {
        int[] result = new int[2];
        Cursor cursor = UserDataDbHelper.getInstance(context).query("Select courseID, bees from earnings where courseID = " + courseId + " And appID = " + appId);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result[1] = cursor.getInt(1);
            }
            cursor.close();
        }

        result[0] = PreferenceStore.getFlowers(context);

        return result;
    }

    /**
     * Adds bees across every row: rows of 3 and 4 give 7, and no rows give 0.
     */
    public int getTotalBees(Context context) {
        int result;

        ArrayList<EarningRecord> earningRecords = getAllEarnings(context);

        if (!earningRecords.isEmpty()) {
            result = 0;
            for (EarningRecord record : earningRecords)
                result += record.getBees();
            return result;
        } else
            return 0;
    }
}
