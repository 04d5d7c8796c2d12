/*
 * Reacts to corruption of the courses database by copying Courses.db from the app assets again.
 * Only when that copy succeeds does it record in preferences that the file exists and is at the
 * latest version.
 */
package app.database;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import app.util.PreferenceStore;

public class CoursesCorruptionHandler implements DatabaseErrorHandler {

    public final CoursesDatabase helper;

    public CoursesCorruptionHandler(CoursesDatabase helper) {
        this.helper = helper;
    }

    @Override
    public void onCorruption(SQLiteDatabase sqLiteDatabase) {
        if (LearningDatabase.copyAsset(helper.contextRef.get(), "Courses.db")) {
            PreferenceStore.setCoursesDatabaseExists(helper.contextRef.get(), true);
            PreferenceStore.setCoursesDatabaseVersionLatest(helper.contextRef.get());
        }
    }
}
