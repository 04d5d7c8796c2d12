/*
 * Writes one course and app progress value with its timestamp into the "totalProgress" table on
 * its own thread when started. It updates the row matching the course and app, and inserts a new
 * row only when none matched, so each pair keeps a single row.
 */
package app.sync;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import app.database.LearningDatabase;
import app.database.UserDataDbHelper;

public class TotalProgressWriter extends Thread {

    public final float progress;
    /**
     * Server "ed" time of this progress value, stored unchanged in the row.
     */
    public final long timestamp;
    public final int courseId, appId;
    public final Context context;
    public final SyncManager store;

    public TotalProgressWriter(final SyncManager store, final Context context,
                               final int courseId, final int appId,
                               final float progress, final long timestamp) {

        this.store = store;
        this.context = context;
        this.courseId = courseId;
        this.appId = appId;
        this.progress = progress;
        this.timestamp = timestamp;
    }


    @Override
    public void run() {

        LearningDatabase db = UserDataDbHelper.getInstance(context);

        Log.d("dfwefwerfdsf", courseId + " " + appId + " " + progress + " " + timestamp);

        ContentValues entry = new ContentValues();
        entry.put("course", courseId);
        entry.put("app", appId);
        entry.put("progress", progress);
        entry.put("timestamp", timestamp);

        // The where arguments are the two ids as strings, in the same order as the placeholders.
        int updated = db.update("totalProgress", entry, "course = ? AND app = ? ",
                new String[]{String.valueOf(courseId), String.valueOf(appId)});
        if (updated == 0) {

            db.insert("totalProgress", null, entry);
        }
    }
}
