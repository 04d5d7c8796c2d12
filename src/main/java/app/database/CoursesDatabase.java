/*
 * Gives read-only access to Courses.db through one shared instance, reopening it when needed. The
 * constructor opens the file directly from the app's databases directory rather than through the
 * helper's own open path. It attaches CoursesCorruptionHandler, so corruption leads to a fresh
 * copy from the assets. query calls ensureOpen first, so a closed or never-opened handle is
 * retried on each query. Any failure ends in a null cursor rather than an exception.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.ref.WeakReference;

public class CoursesDatabase extends SQLiteOpenHelper {

    public SQLiteDatabase database;
    /**
     * Held weakly; once the context is collected, open does nothing, ensureOpen returns false and
     * query returns null.
     */
    public WeakReference<Context> contextRef;
    public static CoursesDatabase instance;

    public CoursesDatabase(Context context, String dbName, Integer version) {
        super(context, dbName, null, version);
        contextRef = new WeakReference<>(context);
        open();
    }

    /**
     * Closes only the handle that was opened directly; closeInstance also drops the singleton, so
     * the next getInstance opens the file anew.
     */
    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    public final void open() {
        // Failures are swallowed and leave database null, which ensureOpen then reports as false.
        try {
            if (contextRef.get() != null) {
                database = SQLiteDatabase.openDatabase
                        (contextRef.get().getDatabasePath("A").getParent() + "/Courses.db", null,
                                SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS,
                                new CoursesCorruptionHandler(this));
            }

        } catch (Exception e) {
            // ignore
        }
    }


    public static synchronized CoursesDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new CoursesDatabase(context, "Courses.db", 6);
        }
        return instance;
    }

    public static void closeInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    public Cursor query(String query) {
        if (ensureOpen()) {
            try {
                return database.rawQuery(query, null);
            } catch (SQLiteException e) {
                return null;
            }
        }
        return null;
    }


    public final boolean ensureOpen() {
        if (database == null || !database.isOpen()) {
            open();
        }
        return database != null && database.isOpen();
    }
}
