/*
 * Reads and writes per-course status kept in two places. The user database's OldPhrases table
 * holds a last timestamp and a status for each course. Two PreferenceStore values hold a stored
 * flag and an active course id, and getCourseMode combines them into a mode number. getCourseNames
 * maps CourseRepository's ids to phrase names.
 */
package app.progress;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.progress.phrases.PhraseLookup;
import app.util.PreferenceStore;

import java.util.ArrayList;

public class CourseStatusStore {

    /**
     * Returns 0 when the course has no row, and reads only the first row's timestamp.
     */
    public long getLastTimestamp(Context context, int courseId) {
        LearningDatabase userDb = UserDataDbHelper.getInstance(context);
        Cursor cursor = userDb.query("Select lastTimestamp, status from OldPhrases where courseID = " + courseId);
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

    /**
     * Passes courseId to the preference setter whose value getStoredFlag reads back.
     */
    public void setCourseFlagOn(Context context, int courseId) {
        PreferenceStore.setFlowersTransferCount(context, courseId);
    }

    /**
     * Passes courseId to the preference setter whose value getActiveCourseId reads back.
     */
    public void setCourseFlagOff(Context context, int courseId) {
        PreferenceStore.setFlowersTransferredCount(context, courseId);
    }

    public ArrayList<String> getCourseNames(Context context) {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Integer> ids = new CourseRepository(context).getCourseIds();
        PhraseLookup lookup = new PhraseLookup();
        for (int id : ids) {
            names.add(lookup.toPhraseName(id));
        }
        return names;
    }

    public int getActiveCourseId(Context context) {
        return PreferenceStore.getFlowersTransferredCount(context);
    }

    /**
     * Uses the given database instead of the user database, and returns status 0 when there is no
     * row.
     */
    public int getOldPhraseStatus(LearningDatabase db, int courseId) {
        Cursor cursor = db.query("Select status from OldPhrases where courseID = " + courseId);
        int status = 0;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                status = cursor.getInt(0);
            }
            cursor.close();
        }
        return status;
    }

    /**
     * Upsert keyed by courseID that updates all three columns and inserts only when no row
     * matched.
     */
    public void saveOldPhrase(LearningDatabase db, int courseId, long time, int status) {
        ContentValues cv = new ContentValues();
        cv.put("courseID", courseId);
        cv.put("lastTimestamp", time);
        cv.put("status", status);
        if (db.update("OldPhrases", cv, "courseID = ? ", new String[]{String.valueOf(courseId)}) == 0) {
            db.insert("OldPhrases", null, cv);
        }
    }

    /**
     * On an existing row only status changes. A new row also gets lastTimestamp 0.
     */
    public void updateOldPhraseStatus(Context context, int courseId, int status) {
        LearningDatabase db = UserDataDbHelper.getInstance(context);
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        if (db.update("OldPhrases", cv, "courseID = ? ", new String[]{String.valueOf(courseId)}) == 0) {
            cv.put("courseID", courseId);
            cv.put("lastTimestamp", 0);
            db.insert("OldPhrases", (String) null, cv);
        }
    }

    public int getStoredFlag(Context context) {
        return PreferenceStore.getFlowersTransferCount(context);
    }

    /**
     * Both values 0 gives 2, and a flag of 0 with a positive active id gives 3. Otherwise the
     * result is 2 for a separate app and 0 for any other, so flag 0 with active -1 outside a
     * separate app gives 0.
     */
    public int getCourseMode(Context context, boolean isSeparateApp) {
        int storedFlag = getStoredFlag(context);
        int activeCourse = getActiveCourseId(context);

        if (storedFlag != 0 || activeCourse != 0) {
            if (storedFlag == 0 && activeCourse > 0) {
                return 3;
            }
            if (isSeparateApp) {
                return 2;
            }
            return 0;
        }
        return 2;
    }


}
