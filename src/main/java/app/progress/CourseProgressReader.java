/*
 * Reads one subtopic's stored progress by type from the user database's dashboardProgress table
 * into a three-slot array, with NaN values replaced by zero.
 */
package app.progress;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.database.LearningDatabase;
import app.database.UserDataDbHelper;

public class CourseProgressReader {

    public float[] loadProgress(Context context, int courseId, int appId, int topicId, int subtopicId) {
        // Slots 0, 1 and 2 take the progress of row types 0, 1 and 2. A type with no row stays 0,
        // and rows of any other type are ignored.
        float[] result = new float[3];
        LearningDatabase userDb = UserDataDbHelper.getInstance(context);
        String query = "Select type, progress from dashboardProgress where courseId = " + courseId + " and appId = " + appId + " and topicId = " + topicId + " and subtopicId = " + subtopicId + " order by type";
        Log.d("roienhvuioenvr", query);
        Cursor cursor = userDb.query(query);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    if (cursor.getInt(0) == 0) {
                        result[0] = cursor.getFloat(1);
                    }
                    if (cursor.getInt(0) == 1) {
                        result[1] = cursor.getFloat(1);
                    }
                    if (cursor.getInt(0) == 2) {
                        result[2] = cursor.getFloat(1);
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return clearNaN(result);
    }

    /**
     * Works in place and returns the same array, so {NaN, 0.5, 1} becomes {0, 0.5, 1}.
     */
    public final float[] clearNaN(float[] result) {
        for (int k = 0; k < result.length; k++) {
            result[k] = Double.isNaN((double) result[k]) ? 0.0f : result[k];
        }
        return result;
    }


}
