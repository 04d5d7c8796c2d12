/*
 * Gives read-only access to StatsData.db through one shared instance. The constructor opens the
 * file directly from the app's databases directory, bypassing the helper's own open path, so
 * onCreate and onUpgrade are not reached and the file must already exist there. query returns null
 * when the handle is closed or the SQL fails. After close, nothing reopens the handle until
 * closeInstance clears the singleton and getInstance builds a new instance.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class StatsDatabase extends SQLiteOpenHelper {
    public SQLiteDatabase database;
    public static StatsDatabase instance;

    public StatsDatabase(Context context) {
        super(context, "StatsData.db", null, 1);
        // There is no try here: if the file cannot be opened, the exception leaves the constructor
        // and getInstance, and no instance is stored.
        database = SQLiteDatabase.openDatabase(context.getDatabasePath("A").getParent() + "/StatsData.db", null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static synchronized StatsDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new StatsDatabase(context);
        }
        return instance;
    }

    public Cursor query(String query) {
        if (isDatabaseOpen()) {
            try {
                return database.rawQuery(query, null);
            } catch (SQLiteException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    public final boolean isDatabaseOpen() {
        return database != null && database.isOpen();
    }

    public static void closeInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }
}
