/*
 * Computes a topic's progress scores off the main thread and passes them as MeshData to an
 * optional ResultListener on the main thread. doInBackground adds a dialogue media score, then
 * per-level averages for course types 2 and 3 over the levels listed by LevelStateStore, saving
 * each score through ProgressDb. Each level is averaged over topics and subtopics using a
 * ProgressSyncTask.SyncWorker held in reader, which must be set for the course type before
 * averageTopicScores runs. The task also stores the completion ratios of types 2 and 3 as battery
 * stats in preferences.
 */
package app.progress;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import app.database.WordsDbHelper;
import app.database.LearningDatabase;
import app.database.PhrasesDatabase;
import app.progress.model2.MeshData;
import app.util.AppUtils;
import app.util.PreferenceStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class TopicScoreTask extends AsyncTask<Integer, Void, MeshData> {
    /**
     * Held weakly; a cleared reference passes null to every call that uses it.
     */
    public WeakReference<Context> contextRef;
    public ListenerHolder listenerHolder;
    /**
     * Comma lists placed directly in an SQL IN clause to pick the topics of type 2 and type 3.
     */
    public String level2Ids;
    public String level3Ids;
    public ProgressSyncTask.SyncWorker reader;

    public TopicScoreTask(Context context, String level2Ids, String level3Ids) {
        this.contextRef = new WeakReference<>(context);
        this.level2Ids = level2Ids;
        this.level3Ids = level3Ids;
    }

    @Override
    public MeshData doInBackground(Integer... params) {
        float dialogueScore;
        // The first parameter is the topic id, so execute needs at least one argument.
        int topicId = params[0].intValue();
        float[] level2Scores = new float[3];
        float[] level3Scores = new float[3];
        float[] totalScores = new float[3];
        ProgressDb progressDb = new ProgressDb();
        // The dialogue score is added to totals 0 and 1 but not 2, and it does not count toward
        // length.
        if (AppUtils.hasLanguageDescriptor(this.contextRef.get(), 1, Integer.valueOf(topicId))) {
            dialogueScore = computeMediaScore();
            totalScores[0] = totalScores[0] + dialogueScore;
            totalScores[1] = totalScores[1] + dialogueScore;
            progressDb.saveLevelScore(this.contextRef.get(), topicId, dialogueScore);
        } else {
            dialogueScore = 0.0f;
        }
        LevelStateStore levelStateStore = new LevelStateStore(this.contextRef.get());
        // Counts levels of both types for the overall average: dialogue 0.6 plus type-2 levels of
        // 0.4 and 0.8 at index 0 sum to 1.8, and 1.8 / 2 gives 0.9.
        float length = 0.0f;
        if (AppUtils.hasLanguageDescriptor(this.contextRef.get(), 2, Integer.valueOf(topicId))) {
            // The reader is replaced for each type, so averageTopicScores reads progress of the
            // type being summed.
            this.reader = new ProgressSyncTask(this.contextRef.get(), topicId, 2).new SyncWorker();
            float score2LevelCount = 0.0f;
            for (LevelStateStore.LevelEntry levelState : levelStateStore.getLevelStates(topicId, 2)) {
                float[] scores = averageTopicScores(2, String.valueOf(levelState.getLevelId()));
                level2Scores[0] = level2Scores[0] + scores[0];
                level2Scores[1] = level2Scores[1] + scores[1];
                level2Scores[2] = level2Scores[2] + scores[2];
                totalScores[0] = totalScores[0] + scores[0];
                totalScores[1] = totalScores[1] + scores[1];
                totalScores[2] = totalScores[2] + scores[2];
                progressDb.saveTypeProgress(this.contextRef.get(), topicId, 2, String.valueOf(levelState.getLevelId()), scores);
                score2LevelCount += 1.0f;
                length++;
            }
            // Dividing only when a sum is positive keeps all-zero results at zero and avoids
            // dividing by a zero level count.
            if (level2Scores[0] > 0.0f || level2Scores[1] > 0.0f || level2Scores[2] > 0.0f) {
                level2Scores[0] = level2Scores[0] / score2LevelCount;
                level2Scores[1] = level2Scores[1] / score2LevelCount;
                level2Scores[2] = level2Scores[2] / score2LevelCount;
            }
        } else {
            length = 0.0f;
        }
        if (AppUtils.hasLanguageDescriptor(this.contextRef.get(), 3, Integer.valueOf(topicId))) {
            this.reader = new ProgressSyncTask(this.contextRef.get(), topicId, 3).new SyncWorker();
            float score3LevelCount = 0.0f;
            for (LevelStateStore.LevelEntry levelState2 : levelStateStore.getLevelStates(topicId, 3)) {
                float[] scores2 = averageTopicScores(3, String.valueOf(levelState2.getLevelId()));
                level3Scores[0] = level3Scores[0] + scores2[0];
                level3Scores[1] = level3Scores[1] + scores2[1];
                level3Scores[2] = level3Scores[2] + scores2[2];
                totalScores[0] = totalScores[0] + scores2[0];
                totalScores[1] = totalScores[1] + scores2[1];
                totalScores[2] = totalScores[2] + scores2[2];
                progressDb.saveTypeProgress(this.contextRef.get(), topicId, 3, String.valueOf(levelState2.getLevelId()), scores2);
                score3LevelCount += 1.0f;
                length++;
            }
            if (level3Scores[0] > 0.0f || level3Scores[1] > 0.0f || level3Scores[2] > 0.0f) {
                level3Scores[0] = level3Scores[0] / score3LevelCount;
                level3Scores[1] = level3Scores[1] / score3LevelCount;
                level3Scores[2] = level3Scores[2] / score3LevelCount;
            }
        }
        // Totals are averaged over the level count of both types, with the same zero guard.
        if (length > 0.0f && (totalScores[0] > 0.0f || totalScores[1] > 0.0f || totalScores[2] > 0.0f)) {
            totalScores[0] = totalScores[0] / length;
            totalScores[1] = totalScores[1] / length;
            totalScores[2] = totalScores[2] / length;
        }
        // Ratios come from each type's completed level ids and are stored even when no descriptor
        // exists for that type.
        float ratio2 = new ProgressSyncTask(this.contextRef.get(), topicId, 2).computeRatio(levelStateStore.getCompletedLevelIds(2));
        float ratio3 = new ProgressSyncTask(this.contextRef.get(), topicId, 3).computeRatio(levelStateStore.getCompletedLevelIds(3));

        PreferenceStore.setStatsBattery(this.contextRef.get(), topicId, 2, ratio2);
        PreferenceStore.setStatsBattery(this.contextRef.get(), topicId, 3, ratio3);

        Log.d("ureiovnerv", topicId + " " + totalScores[0]);
        return new MeshData(dialogueScore, level2Scores, level3Scores, totalScores);
    }

    /**
     * Averages the dialogue score over media of type 7 for the current language in the type 1
     * database, taking the y value of each media item's topic bounds from a new type 1
     * DashboardManager.
     */
    public final float computeMediaScore() {
        float score = 0.0f;
        try {
            ArrayList<Integer> mediaIds = new ArrayList();
            ArrayList<float[]> scores = new ArrayList();
            Cursor cursor = AppUtils.getDatabaseForType(this.contextRef.get(), 1).query("Select MediaID from Media where LanguageID = " + AppUtils.getLanguageId(this.contextRef.get()) + " and TypeID = 7");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        mediaIds.add(Integer.valueOf(cursor.getInt(0)));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                DashboardManager dashboard = new DashboardManager(this.contextRef.get(), 1);
                Iterator it = mediaIds.iterator();
                while (it.hasNext()) {
                    scores.add(new float[]{dashboard.computeTopicBounds(this.contextRef.get(), null, ((Integer) it.next()).intValue()).getY()});
                }
                score = averageScores(1, scores)[0];
            }
            return score;
        } catch (IllegalStateException e2) {
            return score;
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    /**
     * Runs on the main thread; without a listener the result is dropped, and a cancelled task does
     * not reach here.
     */
    @Override
    public void onPostExecute(MeshData result) {
        if (this.listenerHolder != null && ListenerHolder.getListener(this.listenerHolder) != null) {
            ListenerHolder.getListener(this.listenerHolder).onResult(result);
        }
    }

    /**
     * The topic list covers all level ids of the type, while subtopics are filtered by levelId;
     * each topic is the mean of its subtopic scores and the result is the mean over topics:
     * subtopics 0.2 and 0.6 give 0.4, and topics 0.4 and 1.0 give 0.7.
     */
    public final float[] averageTopicScores(int courseType, String levelId) {
        float[] result = new float[3];
        try {
            ArrayList<Integer> topicIds = new ArrayList();
            ArrayList<float[]> topicScores = new ArrayList();
            // Type 2 reads the words database; any other type reads the phrases database.
            Cursor cursor = (courseType == 2 ? WordsDbHelper.getInstance(this.contextRef.get()) : PhrasesDatabase.getInstance(this.contextRef.get())).query("Select TopicID from Topics where TopicID in (Select TopicID from Groups where LevelID in (" + (courseType == 2 ? this.level2Ids : this.level3Ids) + ")) order by OrderID");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        topicIds.add(Integer.valueOf(cursor.getInt(0)));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
            if (!topicIds.isEmpty()) {
                int i = 0;
                while (i < topicIds.size()) {
                    int topId = topicIds.get(i).intValue();
                    ArrayList<Integer> subIds = querySubtopicIds(courseType, levelId, topId);
                    // Topics with no subtopics in this level are skipped, so they do not pull the
                    // average down.
                    if (!subIds.isEmpty()) {
                        float[] totals = new float[3];
                        int j = 0;
                        while (j < subIds.size()) {
                            // Relies on reader having been set by doInBackground for this course
                            // type.
                            float[] scores = this.reader.computeProgress(topId, subIds.get(j).intValue(), levelId);
                            totals[0] = totals[0] + scores[0];
                            totals[1] = totals[1] + scores[1];
                            totals[2] = totals[2] + scores[2];
                            j++;
                        }
                        totals[0] = totals[0] / ((float) subIds.size());
                        totals[1] = totals[1] / ((float) subIds.size());
                        totals[2] = totals[2] / ((float) subIds.size());
                        topicScores.add(totals);
                    }
                    i++;
                }
                // If every topic was skipped, topicScores is empty and the zeros are kept.
                if (!topicScores.isEmpty()) {
                    result = averageScores(courseType, topicScores);
                }
            }
        } catch (IllegalStateException e) {
        }
        // After an IllegalStateException the zeros are returned, because result is replaced only
        // at the final step.
        return result;
    }

    public final ArrayList<Integer> querySubtopicIds(int courseType, String levelId, int topicId) {
        LearningDatabase db = courseType == 2 ? WordsDbHelper.getInstance(this.contextRef.get()) : PhrasesDatabase.getInstance(this.contextRef.get());
        ArrayList<Integer> result = new ArrayList();
        try {
            // levelId goes into an IN clause, so it may hold one id or a comma list.
            Cursor cursor = db.query("Select SubtopicID from Groups where LevelID in (" + levelId + ") and TopicID = " + topicId);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        result.add(Integer.valueOf(cursor.getInt(0)));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        // Any exception is swallowed, so the ids collected before it are returned.
        return result;
    }

    /**
     * Type 1 averages only index 0 into a one-element array; other types average all three. The
     * list must be non-empty, which averageTopicScores checks.
     */
    public final float[] averageScores(int courseType, ArrayList<float[]> dataList) {
        float[] result = new float[(courseType == 1 ? 1 : 3)];
        Iterator it = dataList.iterator();
        while (it.hasNext()) {
            float[] data = (float[]) it.next();
            result[0] = result[0] + data[0];
            if (courseType != 1) {
                result[1] = result[1] + data[1];
                result[2] = result[2] + data[2];
            }
        }
        result[0] = result[0] / ((float) dataList.size());
        if (courseType != 1) {
            result[1] = result[1] / ((float) dataList.size());
            result[2] = result[2] / ((float) dataList.size());
        }
        return result;
    }

    /**
     * The holder is created lazily, so a listener can be set before or after execute but must be
     * set before onPostExecute runs.
     */
    public void setResultListener(ResultListener listener) {
        ListenerHolder.setListener(getListenerHolder(), listener);
    }

    public final ListenerHolder getListenerHolder() {
        if (this.listenerHolder != null) {
            return this.listenerHolder;
        }
        this.listenerHolder = new ListenerHolder();
        return this.listenerHolder;
    }

    /**
     * Wraps the listener so the task can create it lazily and check it for null before reporting.
     */
    private static class ListenerHolder {
        public ResultListener listener;

        public ListenerHolder() {
        }

        public static ResultListener getListener(ListenerHolder value) {
            return value.listener;
        }

        public static ResultListener setListener(ListenerHolder holder, ResultListener newValue) {
            holder.listener = newValue;
            return newValue;
        }
    }

    public interface ResultListener {
        void onResult(MeshData meshData);
    }
}
