/*
 * Saves the results of a finished alphabet session and then starts a sync. setData copies the
 * attempts and word answers into fields of the outer object and starts a ProgressTask, which reads
 * those fields on a background thread. The task sums the stored Progress for the first attempt's
 * topic and subtopic to choose between inserting rows, updating them or leaving them unchanged. It
 * then posts one ProgressEvent per attempt and writes the per-word correct and wrong counts.
 * onPostExecute starts SyncManager2 once the writes are done. Calling setData again while a task
 * runs replaces the fields that task is reading.
 */
package app.progress;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import app.alphabet.model.data.AnswerItem;
import app.alphabet.model.data.AttemptRecord;
import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.lessons.model.ProgressEvent;
import app.sync.SyncManager2;
import app.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ProgressUpdater {

    public ArrayList<AnswerItem> wordResults;
    public ArrayList<AttemptRecord> items;
    /**
     * Every database and language lookup goes through contextRef.get(), so the task does not keep
     * the context alive.
     */
    public WeakReference<Context> contextRef;
    /**
     * Compared with the summed Progress: a sum below it allows updates, while a sum at or above it
     * leaves the progress rows unchanged.
     */
    public float threshold;


    /**
     * The lists are copied, so later changes to the caller's lists do not reach the task. A task
     * is started only when there is at least one attempt.
     */
    public void setData(Context context, ArrayList<AttemptRecord> items, float threshold, ArrayList<AnswerItem> wordResults){
        this.contextRef = new WeakReference<>(context);
        this.items = new ArrayList<>(items);
        this.threshold = threshold;
        this.wordResults = new ArrayList<>(wordResults);
        if(this.items != null && !this.items.isEmpty())
        new ProgressTask().execute();
    }

    public class ProgressTask extends AsyncTask<Void,Void, Void>{


        @Override
        public Void doInBackground(Void... params) {
            LearningDatabase db = UserDataDbHelper.getInstance(contextRef.get());
            // Only the first attempt decides which stored progress is read, so all attempts are
            // expected to share its topic and subtopic.
            int id = items.get(0).getId();
            int index = items.get(0).getIndex();
            int game = items.get(0).getPoints();
            long lessonTime = AppUtils.getServerTime();
            int status = 3;
            Log.d("dataGame", "insertDataOnEnd: "+index+" "+id+" "+items.get(0).getStarCount());
            // For point values 3 and 4 the lookup uses the point value as SubtopicID. The insert
            // and update below still use each attempt's own index.
            if(game == 4 || game == 3)index = game;

            Cursor cursor = db.query("SELECT SUM(Progress) FROM " + "progressAbc" + " WHERE " + "languageID" + " = " + AppUtils.getLanguageId(contextRef.get()) + " and " + "TopicID" + " = " + id + " AND " + "SubtopicID" + " = " + index);

            // A null cursor leaves status at 3 and skips the events, the writes and the word
            // states. Otherwise a sum of zero or less, or no row, gives 1 (insert). Example with
            // threshold 0.8: a sum of 0.5 gives 2 (update), and 0.9 gives 3 (no writes).
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    if (cursor.getFloat(0) > 0) {
                        if(cursor.getFloat(0) < threshold)status = 2;
                        else status = 3;
                    }else{
                        status = 1;
                    }
                }else{
                    status = 1;
                }
                cursor.close();

                for (int i = 0; i < items.size(); i++) {
                    // The event is posted for every attempt whatever the status, and before the
                    // write that might fail.
                    EventBus.getDefault().post(new ProgressEvent(1, 102, items.get(i).getId()));
                    // A failed insert or update is logged and the loop goes on with the next
                    // attempt.
                    try {
                        if (status == 1) {
                            ContentValues values = new ContentValues();
                            values.put("languageID", AppUtils.getLanguageId(contextRef.get()));
                            values.put("TopicID", items.get(i).getId());
                            values.put("SubtopicID", items.get(i).getIndex());
                            values.put("GameID", items.get(i).getLevel());
                            values.put("GameType", items.get(i).getPoints());
                            values.put("Progress", items.get(i).getAccuracy());
                            values.put("DataTime", lessonTime);

                            // changed = 1 is set on both the inserted and the updated rows.
                            values.put("changed", 1);
                            db.insert("progressAbc", "", values);
                        } else if (status == 2) {
                            // The update matches one row by language, topic, subtopic and GameID,
                            // and overwrites Progress with this attempt's accuracy instead of
                            // adding to it.
                            String query = "update " + "progressAbc" +
                                    " set " +
                                     "Progress" + " = " + items.get(i).getAccuracy() + ", " +
                                     "GameType" + " = " + items.get(i).getPoints() + ", " +
                                    "changed" + " = " + 1 +
                                    " where " + "languageID" + " = " + AppUtils.getLanguageId(contextRef.get()) + " and " + "TopicID" + " = " + items.get(i).getId() + " and " + "SubtopicID" + " = " + items.get(i).getIndex() + " and " + "GameID" + " = " + items.get(i).getLevel();

                            db.execute(query);

                        }

                    } catch (Exception e) {
                        Log.e("sql", e + " ");
                    }
                }

                // Word states are written whatever the status, but only after all the progress
                // rows.
                saveWordStates(contextRef.get(), wordResults);


            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Runs on the main thread after doInBackground returns, so the sync sees the rows
            // written above.
            new SyncManager2().startSyncForApp(contextRef.get(), AppUtils.getLanguageId(contextRef.get()), 1, 1);
        }

        /**
         * The first answer's topic, subtopic, formula and word decide whether rows are inserted or
         * updated, and that decision applies to every answer in the list. A null or empty list
         * writes nothing.
         */
        public final void saveWordStates(Context context, ArrayList<AnswerItem> words) {

            if (words != null && !words.isEmpty()) {

                int mTopicId = words.get(0).getTopicId();
                int mSubtopicId = words.get(0).getSubtopicId();
                int mGameType = words.get(0).getGameType();

                int mFormulaId = words.get(0).getGameId();
                int mWordId = words.get(0).getWordId();
                int mWrong = 0;
                int mCorrect = 0;
                boolean mLastType = false;

                boolean replace = false;

                LearningDatabase db = UserDataDbHelper.getInstance(context);

                Cursor cursor = db.query("Select count() from " + "alphabetWordsState" +
                        " where "
                        + "languageID" + " = " + AppUtils.getLanguageId(context)
                        + " and "
                        + "TopicID" + " = " + mTopicId
                        + " and "
                        + "SubtopicID" + " = " + mSubtopicId
                        + " and "
                        + "FormulaID" + " = " + mFormulaId
                        + " and "
                        + "WordID" + " = " + mWordId
                );

                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // A count of 0 means no state row exists for the first answer's keys, so
                        // new rows are inserted.
                        if (cursor.getInt(0) == 0) {
                            replace = true;
                        }
                    }
                    cursor.close();
                }

                // For game types 3 and 4, every state row of the language and topic is deleted,
                // whatever its subtopic or formula. The rows are then inserted fresh.
                if (mGameType == 4 || mGameType == 3) {
                    Cursor deleteCursor = db.query("DELETE from "
                            + "alphabetWordsState"
                            + " where "
                            + "languageID" + " = " + AppUtils.getLanguageId(context)
                            + " and "
                            + "TopicID" + " = " + mTopicId
                    );

                    Log.d("querytype", "UserWrongWords deleted!!!");
                    // the checks look at the count cursor, the delete runs through deleteCursor
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            deleteCursor.moveToLast();
                        }
                        deleteCursor.close();
                    }

                    replace = true;
                }

                for (int i = 0; i < words.size(); i++) {

                    mTopicId = words.get(i).getTopicId();
                    mSubtopicId = words.get(i).getSubtopicId();
                    mGameType = words.get(i).getGameType();
                    mFormulaId = words.get(i).getGameId();
                    mWordId = words.get(i).getWordId();

                    mWrong = words.get(i).getWrongCount();
                    mCorrect = words.get(i).getCorrectCount();
                    mLastType = words.get(i).isLastType();

                    ContentValues values = new ContentValues();
                    values.put("languageID", AppUtils.getLanguageId(context));
                    values.put("TopicID", mTopicId);
                    values.put("SubtopicID", mSubtopicId);
                    values.put("GameType", mGameType);
                    values.put("FormulaID", mFormulaId);
                    values.put("WordID", mWordId);

                    values.put("Correct", mCorrect);
                    values.put("Wrong", mWrong);
                    values.put("LastType", mLastType);

                    // With inserts, each answer adds its own row; with updates, the counts are
                    // added to any existing row with the same five keys.
                    if (replace) {

                        db.insert("alphabetWordsState", null, values);
                        Log.d("querytype", "replaceOrThrow TABLE_WORDS_STATE");
                    } else {
                        Log.d("querytype", "update TABLE_WORDS_STATE ");
                        // Counts accumulate: a stored Correct 3 and Wrong 1 plus an answer with 2
                        // correct and 1 wrong become 5 and 2, while LastType is overwritten as 1
                        // or 0.
                        db.execute("update " + "alphabetWordsState" + " set "
                                + "Correct" + " = " + "Correct" + " + " + mCorrect + ", "
                                + "Wrong" + " = " + "Wrong" + " + " + mWrong + ", "
                                + "LastType" + " = " + (mLastType ? 1 : 0)
                                + " where "
                                + "languageID" + " = " + AppUtils.getLanguageId(context)
                                + " and "
                                + "TopicID" + " = " + mTopicId
                                + " and "
                                + "SubtopicID" + " = " + mSubtopicId
                                + " and "
                                + "FormulaID" + " = " + mFormulaId
                                + " and "
                                + "WordID" + " = " + mWordId
                        );
                    }
                }

                // Empties the list that was passed in, which here is the wordResults field, so the
                // same answers are not written twice.
                words.clear();
            }
        }
    }
}
