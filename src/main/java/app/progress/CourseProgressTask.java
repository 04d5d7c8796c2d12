/*
 * Computes dashboard progress for one course and app on a background thread. It finds the
 * subtopics reached by completed levels in the words or phrases database and gets each subtopic's
 * per-type progress from a ProgressSyncTask worker. Each non-negative value is upserted into the
 * user database's dashboardProgress table, and the LayoutBounds list is passed to a callback on
 * the main thread. Callers pass courseId and appId as the two execute parameters and set a
 * callback with setCallback; with no callback the result is dropped.
 */
package app.progress;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import app.database.WordsDbHelper;
import app.database.LearningDatabase;
import app.database.PhrasesDatabase;
import app.database.UserDataDbHelper;
import app.progress.model2.LayoutBounds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class CourseProgressTask extends AsyncTask<Integer, Void, ArrayList<LayoutBounds>> {
    public CallbackHolder callbackHolder;
    public WeakReference<Context> contextRef;
    public ArrayList<Integer> courseIds;

    /**
     * A holder for the result callback, created on first use by getCallbackHolder.
     */
    private static class CallbackHolder {
        public ResultCallback callback;

        public CallbackHolder() {
        }

        public static ResultCallback getCallback(CallbackHolder callbackHolder) {
            return callbackHolder.callback;
        }

        /**
         * Ignores its argument and delegates to the no-argument constructor; the parameter only
         * selects this overload.
         */
        public CallbackHolder(EmptyMarker emptyMarker) {
            this();
        }

        public static ResultCallback setCallbackValue(CallbackHolder callbackHolder, ResultCallback callback) {
            callbackHolder.callback = callback;
            return callback;
        }
    }

    public interface ResultCallback {
        void onResult(ArrayList<LayoutBounds> list);
    }

    public CourseProgressTask(Context context, ArrayList<Integer> courseIds) {
        this.contextRef = new WeakReference<>(context);
        this.courseIds = courseIds;
        if (getStatus() == Status.RUNNING) {
            cancel(true);
        }
    }

    @Override
    public ArrayList<LayoutBounds> doInBackground(Integer... params) {
        // params[0] is the course id and params[1] the app id, so both must be given.
        int courseId = params[0].intValue();
        int appId = params[1].intValue();
        // App ids 0 and 1 return null without any work, and the callback then receives null.
        if (appId == 0 || appId == 1) {
            return null;
        }
        Log.d("jrenioregtrekv", "start calculating course " + courseId + ", app:" + appId);
        // The completed level ids arrive as one String that is placed as-is into the SQL IN list
        // below.
        ArrayList<LayoutBounds> progress = calculateProgress(courseId, appId, new LevelStateStore(contextRef.get()).getCompletedLevelIds(appId));
        return progress;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @Override
    public void onPostExecute(ArrayList<LayoutBounds> progress) {
        if (this.callbackHolder != null && CallbackHolder.getCallback(this.callbackHolder) != null) {
            CallbackHolder.getCallback(this.callbackHolder).onResult(progress);
        }
    }

    public final ArrayList<LayoutBounds> calculateProgress(int courseId, int appId, String completedLevelIds) {
        ArrayList<LayoutBounds> result = new ArrayList<>();
        // One worker is built for each run from a new ProgressSyncTask for this course and app.
        // Its computeProgress returns the per-type values.
        ProgressSyncTask.SyncWorker syncWorker = new ProgressSyncTask(contextRef.get(), courseId, appId).new SyncWorker();
        ArrayList<int[]> levels = new ArrayList<>();
        // By default this is a subquery over all topics. A non-empty courseIds replaces it with a
        // comma list, so [3, 7] builds "3,7," and the trailing comma is cut to give "3,7".
        String ids = "Select TopicId from topics";
        if (courseIds != null && !courseIds.isEmpty()) {
            StringBuilder courseIdsBuffer = new StringBuilder();
            Iterator<Integer> it = courseIds.iterator();
            while (it.hasNext()) {
                courseIdsBuffer.append(it.next());
                courseIdsBuffer.append(",");
            }
            ids = courseIdsBuffer.substring(0, courseIdsBuffer.length() - 1);
        }
        // App id 2 reads the words database, and any other id that reaches this point reads the
        // phrases database.
        LearningDatabase db = appId == 2 ? WordsDbHelper.getInstance(contextRef.get()) : PhrasesDatabase.getInstance(contextRef.get());
        // Grouping by SubtopicID keeps one row per subtopic, so each subtopic is computed and
        // stored once.
        String query = "Select TopicID, SubtopicID from Groups where TopicID in (" + ids + ") and levelID in (" + completedLevelIds + ") group by SubtopicID";
        Log.d("erinhjlbgerger", query);
        Cursor cursor = db.query(query);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    levels.add(new int[]{cursor.getInt(0), cursor.getInt(1)});
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        if (!levels.isEmpty()) {
            LearningDatabase userDb = UserDataDbHelper.getInstance(contextRef.get());
            for (int[] level : levels) {
                float[] progress = syncWorker.computeProgress(level[0], level[1], completedLevelIds);
                // LayoutBounds carries courseId, appId, topicId and subtopicId as left, top, width
                // and height. The getters below read them back under those names.
                LayoutBounds layoutBounds = new LayoutBounds(courseId, appId, level[0], level[1], progress);
                result.add(layoutBounds);
                for (int i = 0; i < progress.length; i++) {
                    // The array index is the stored type. Negative values are not written, so any
                    // earlier stored value for that type is kept.
                    if (progress[i] >= 0.0f) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("courseId", Integer.valueOf(layoutBounds.getLeft()));
                        contentValues.put("appId", Integer.valueOf(layoutBounds.getTop()));
                        contentValues.put("topicId", Integer.valueOf(layoutBounds.getWidth()));
                        contentValues.put("subtopicId", Integer.valueOf(layoutBounds.getHeight()));
                        contentValues.put("type", Integer.valueOf(i));
                        contentValues.put("progress", Float.valueOf(progress[i]));
                        // Updates first and inserts only when no row matched, which keeps one row
                        // per course, app, topic, subtopic and type.
                        if (userDb.update("dashboardProgress", contentValues, "courseId = ? AND appId = ? AND topicId = ? AND subtopicId = ? AND type = ? ", new String[]{String.valueOf(layoutBounds.getLeft()), String.valueOf(layoutBounds.getTop()), String.valueOf(layoutBounds.getWidth()), String.valueOf(layoutBounds.getHeight()), String.valueOf(i)}) == 0) {
                            userDb.insert("dashboardProgress", null, contentValues);
                        }
                    }
                }
            }
            userDb.execute("create index indexTopic on dashboardProgress (topicId)");
            userDb.execute("create index indexSubtopic on dashboardProgress (subtopicId)");
        }
        Log.d("jrenioregtrekv", "end calculating course " + courseId + ", app:" + appId);
        return result;
    }

    public void setCallback(ResultCallback callback) {
        CallbackHolder.setCallbackValue(getCallbackHolder(), callback);
    }

    /**
     * Creates the holder once and reuses it, so setCallback works before or after execute.
     */
    public final CallbackHolder getCallbackHolder() {
        if (this.callbackHolder != null) {
            return this.callbackHolder;
        }
        this.callbackHolder = new CallbackHolder(null);
        return this.callbackHolder;
    }
}
