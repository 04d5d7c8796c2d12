/*
 * Maintains the user database's Courses table, which holds the language ids the user studies, and
 * derives the current course from it. Reads use rows with LanguageID above zero and take the first
 * column as the id; the last row read counts as the current course. In a separate app some reads
 * skip the table and use the applied language id. setActiveCourse rebuilds the table inside a
 * transaction from beginUpdate, so the chosen course is inserted last.
 */
package app.progress;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.instabug.library.Instabug;

import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.sync.CourseSyncTask;
import app.util.AppUtils;

import java.util.ArrayList;

public class CourseRepository {
    public Context context;

    public CourseRepository(Context context) {
        this.context = context;
    }

    /**
     * Inserts the course locally first, then passes the language to CourseSyncTask.
     */
    public void addCourse(int languageId) {
        insertCourse(languageId);
        new CourseSyncTask(context).insertCurrentCourse(context, languageId);
    }

    public ArrayList<Integer> getCourseIds() {
        Cursor cursor;
        ArrayList<Integer> result = new ArrayList<>();
        // Outside a separate app the ids come from the table. In a separate app the list holds
        // only getLastCourseId, which returns the applied language id there.
        if (!AppUtils.isSeparateApp(context)) {
            LearningDatabase userDb = UserDataDbHelper.getInstance(context);
            if (userDb != null) {
                cursor = userDb.query("Select * from Courses where LanguageID > 0 ");
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            int languageId = cursor.getInt(0);
                            if (languageId > 0) {
                                result.add(languageId);
                            }
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                }
            }
        } else {
            result.add(getLastCourseId());
        }
        if (result.isEmpty() && AppUtils.isSeparateApp(context)) {
            result.add(AppUtils.getAppliedLanguageId(context));
        }
        return result;
    }

    public int countCourses() {
        Cursor cursor;
        // Starts at 1, so a missing database or cursor reports one course, while an empty table
        // reports the counted 0.
        int result = 1;
        LearningDatabase userDb = UserDataDbHelper.getInstance(context);
        if (userDb != null) {
            cursor = userDb.query("Select Count(*) from Courses where LanguageID > 0 ");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    result = cursor.getInt(0);
                }
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Unlike getCourseIds, this always reads the table, even in a separate app, and keeps every id
     * it returns.
     */
    public ArrayList<Integer> getCourseIdsOrDefault() {
        Cursor cursor;
        LearningDatabase userDb = UserDataDbHelper.getInstance(context);
        ArrayList<Integer> result = new ArrayList<>();
        if (userDb != null) {
            cursor = userDb.query("Select * from Courses where LanguageID > 0 ");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        result.add(cursor.getInt(0));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }
        if (result.isEmpty() && AppUtils.isSeparateApp(context)) {
            result.add(AppUtils.getAppliedLanguageId(context));
        }
        return result;
    }

    public int getLastCourseId() {
        // -1 means no row was found. It becomes 16 on return, including when the query or close
        // throws.
        int result = -1;
        if (!AppUtils.isSeparateApp(context)) {
            LearningDatabase userDb = UserDataDbHelper.getInstance(context);
            if (userDb == null) {
                result = -1;
            } else {
                Cursor cursor;
                try {
                    cursor = userDb.query("Select * from Courses where LanguageID > 0 ");
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            // Takes the last row in query order, which setActiveCourse arranges by
                            // inserting the active course last.
                            cursor.moveToLast();
                            result = cursor.getInt(0);
                        }
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            return result == -1 ? 16 : result;
                        }
                    }
                } catch (Exception exception) {
                    return result == -1 ? 16 : result;
                }

            }
            if (result == -1) {
                result = 16;
            }
            return result;
        }
        return AppUtils.getAppliedLanguageId(context);
    }


    public void clearCourses() {
        LearningDatabase userDb = UserDataDbHelper.getInstance(context);
        if (userDb != null) {
            userDb.delete("Courses", null, null);
        }
    }

    public final void insertCourse(int languageId) {
        Log.d("oreivrnoevmkre", "insertNewCourse: " + languageId);
        ArrayList<Integer> ids = getCourseIds();
        // Skips ids already in getCourseIds, which in a separate app holds only the applied
        // language id.
        if (ids == null || ids.isEmpty() || !ids.contains(languageId)) {
            LearningDatabase userDb = UserDataDbHelper.getInstance(context);
            if (userDb != null) {
                ContentValues values = new ContentValues();
                values.put("LanguageID", languageId);
                userDb.insert("Courses", null, values);
            }
        }
    }

    /**
     * Deletes the row, then reports progress 0 for that language through CourseSyncTask.
     */
    public void removeCourse(int languageId) {
        LearningDatabase userDb = UserDataDbHelper.getInstance(context);
        if (userDb != null) {
            userDb.delete("Courses", "LanguageID=" + languageId, (String[]) null);
        }
        new CourseSyncTask(context).updateCourseProgress(languageId, 0);
    }

    public void setActiveCourse(int languageId) {
        // The ids are read before the table is cleared so they can be inserted again.
        ArrayList<Integer> ids = getCourseIds();
        android.database.sqlite.SQLiteDatabase database = beginUpdate();
        // Inside the transaction, the table is cleared, every other id is re-inserted in its
        // former order, and the chosen id goes last. For example, ids [5, 9, 12] with languageId 9
        // leave rows 5, 12, 9.
        clearCourses();
        if (!ids.isEmpty()) {
            for (Integer id : ids) {
                if (id != languageId) {
                    insertCourse(id);
                }
            }
        }
        // will save new course id
        insertCourse(languageId);
        // Commits the delete and all the inserts as one unit on the database returned by
        // beginUpdate.
        database.setTransactionSuccessful();
        database.endTransaction();
        if (!AppUtils.isSeparateApp(context)) {
            // Records the active course's title as an Instabug user attribute, only outside a
            // separate app.
            Instabug.setUserAttribute("Active Course", AppUtils.getLanguageTitle2(context, languageId));
        }
    }

    /**
     * Starts a transaction on the user database, for a change that empties Courses before it fills
     * it again: a sync's thread that reads the current course meanwhile (as at sign-in) would else
     * find none, take language 16 and skip the course's upload.
     */
    public android.database.sqlite.SQLiteDatabase beginUpdate() {
        LearningDatabase userDb = UserDataDbHelper.getInstance(context);
        // ensureOpen is called before the raw database field is used to begin the transaction.
        userDb.ensureOpen();
        userDb.database.beginTransaction();
        return userDb.database;
    }

    /**
     * Inserts the language only when it is absent. Unlike addCourse, it starts no sync.
     */
    public void ensureCourse(int languageId) {
        insertCourse(languageId);
    }

}
