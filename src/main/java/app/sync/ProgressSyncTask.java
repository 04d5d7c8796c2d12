/*
 * Uploads locally changed learning progress for one language and mode, in batches, from a
 * background AsyncTask. doInBackground checks the signed-in user, the feature flag and the current
 * language, then calls syncProgress. Mode 1 sums progressAbc rows per subtopic into LevelScore
 * objects for ProgressUploadThread. Other modes read up to 50 changed rows into ProgressRecord
 * objects for StatsUploadThread. Rows are selected while changed = 1 and dropped once
 * markWordSynced or markAbcSubtopicSynced clear that flag, so each new syncProgress pass sees only
 * what is left. An empty pass ends the chain through notifyEndInserting, which reports to the
 * listener kept in CallbackHolder.
 */
package app.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import app.auth.AuthActivity;
import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.progress.model.LevelScore;
import app.progress.model.ProgressRecord;
import app.util.AppUtils;
import app.util.PreferenceStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ProgressSyncTask extends AsyncTask<Integer, Void, Void> {
    /**
     * Held weakly so that a pending upload does not keep the Activity from being collected.
     */
    public WeakReference<Context> contextRef;
    public String userId;
    public com.google.firebase.database.FirebaseDatabase database;
    /**
     * Written only through setInProgress; its value, false by default, is passed as the last
     * argument of onDownloaded.
     */
    public boolean finished;
    public int languageId;
    public int mode;
    public int subtopicId;
    public CallbackHolder callback;

    /**
     * Holds the single listener. It is created only by getOrCreateCallback, so callback may be
     * null, and every notification checks both callback and listener.
     */
    static class CallbackHolder {
        public ProgressListener listener;

        public CallbackHolder() {
        }

        static ProgressListener getListener(CallbackHolder holder) {
            return holder.listener;
        }
    }

    // Accessors used by the upload threads and listeners of this task
    static WeakReference<Context> getContextRef(ProgressSyncTask task) {
        return task.contextRef;
    }

    static int getLanguageId(ProgressSyncTask task) {
        return task.languageId;
    }

    static int getMode(ProgressSyncTask task) {
        return task.mode;
    }

    static int getSubtopicId(ProgressSyncTask task) {
        return task.subtopicId;
    }

    static String getUserId(ProgressSyncTask task) {
        return task.userId;
    }

    static com.google.firebase.database.FirebaseDatabase getDatabase(ProgressSyncTask task) {
        return task.database;
    }

    static void setDatabase(ProgressSyncTask task, com.google.firebase.database.FirebaseDatabase database) {
        task.database = database;
    }

    static CallbackHolder getCallback(ProgressSyncTask task) {
        return task.callback;
    }

    /**
     * Stores the given value in finished, which notifyEndInserting later reports.
     */
    static void setInProgress(ProgressSyncTask task, boolean value) {
        task.finished = value;
    }

    static void notifyEndFromStatic(ProgressSyncTask task) {
        task.notifyEndInserting();
    }

    static void startSync(ProgressSyncTask task, int languageId, int mode, int subtopicId) {
        task.startSync(languageId, mode, subtopicId);
    }

    // After a batch is stored, the next batch is collected; the level is sent as the last key
    static void onStatsUploaded(ProgressSyncTask task, int languageId, int mode, int subtopicId, int level) {
        task.syncProgress(languageId, mode, subtopicId, level);
    }

    static void saveTimestamps(ProgressSyncTask task, ArrayList<ProgressRecord> items) {
        task.saveTimestamps(items);
    }

    static void markWordSynced(ProgressSyncTask task, int languageId, int wordId) {
        task.markWordSynced(languageId, wordId);
    }

    static void markAbcSubtopicSynced(ProgressSyncTask task, int topicId, int subtopicId) {
        task.markAbcSubtopicSynced(topicId, subtopicId);
    }

    static void uploadToServer(ProgressSyncTask task, String key) {
        task.uploadToServer(key);
    }

    /**
     * The boolean results of these callbacks are not read by this class.
     */
    public interface ProgressListener {
        boolean onCancel(int languageId, int mode);
        boolean onDownloaded(int languageId, int mode, boolean finished);
        boolean onStartDownload(int languageId, int mode);
    }

    public ProgressSyncTask(Context context) {
        this.contextRef = new WeakReference<>(context);
        if (getStatus() == Status.RUNNING) {
            cancel(true);
        }
    }

    public void setListener(ProgressListener listener) {
        getOrCreateCallback().listener = listener;
    }

    /**
     * Maps mode to table: 1 gives progressAbc, 3 gives progressPhrases and any other value gives
     * progressWords, so mode 2 reads progressWords.
     */
    public final String getTableName(int mode) {
        if (mode == 1) {
            return "progressAbc";
        }
        if (mode != 3) {
            return "progressWords";
        }
        return "progressPhrases";
    }

    public final CallbackHolder getOrCreateCallback() {
        if (this.callback != null) {
            return this.callback;
        }
        this.callback = new CallbackHolder();
        return this.callback;
    }

    @Override
    public Void doInBackground(Integer... values) {
        this.languageId = values[0].intValue();
        this.mode = values[1].intValue();
        this.subtopicId = values[2].intValue();
        if (this.contextRef != null && this.contextRef.get() != null && this.contextRef.get() instanceof AuthActivity) {
            com.google.firebase.auth.FirebaseUser currentUser = ((AuthActivity) this.contextRef.get()).getCurrentUser();
            // onCancel is sent when the context is not an AuthActivity, when no user is signed in,
            // when the feature is off, or when languageId differs from the current language.
            if (currentUser != null && AppUtils.isFeatureEnabled(this.contextRef.get()) && this.languageId == AppUtils.getLanguageId(this.contextRef.get())) {
                this.userId = currentUser.getUid();
                // The database instance is created once and reused by later batches and by
                // uploadToServer.
                if (this.database == null) {
                    this.database = com.google.firebase.database.FirebaseDatabase.getInstance();
                }
                if (!(this.callback == null || this.callback.listener == null)) {
                    this.callback.listener.onStartDownload(this.languageId, this.mode);
                }
                startSync(this.languageId, this.mode, this.subtopicId);
            } else if (!(this.callback == null || this.callback.listener == null)) {
                this.callback.listener.onCancel(this.languageId, this.mode);
            }
        } else if (!(this.callback == null || this.callback.listener == null)) {
            this.callback.listener.onCancel(this.languageId, this.mode);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    public final void startSync(int languageId, int mode, int subtopicId) {
        syncProgress(languageId, mode, subtopicId, -1);
    }

    /**
     * cnsNum is -1 on the first pass from startSync. In non-abc modes, a value other than -1
     * triggers uploadToServer once no changed rows remain, just before the end notice. Mode 1
     * ignores cnsNum. The fields are overwritten so that the static accessors see this pass's
     * values.
     */
    public final void syncProgress(int languageId, int mode, int subtopicId, int cnsNum) {
        this.languageId = languageId;
        this.mode = mode;
        this.subtopicId = subtopicId;
        if (mode == 1) {
            ArrayList<LevelScore> levelScores = collectSubtopicProgress();
            if (!levelScores.isEmpty()) {
                startSavingSubtopics(levelScores);
            } else {
                notifyEndInserting();
            }
        } else {
            ArrayList<ProgressRecord> recordList = collectGameProgress();
            if (!recordList.isEmpty()) {
                startSavingGames(recordList);
            } else {
                if (cnsNum != -1) {
                    uploadToServer(String.valueOf(cnsNum));
                }
                notifyEndInserting();
            }
        }
    }

    /**
     * Reports the current languageId, mode and finished values, then logs the end of the pass.
     */
    public final void notifyEndInserting() {
        if (!(this.callback == null || this.callback.listener == null)) {
            this.callback.listener.onDownloaded(this.languageId, this.mode, this.finished);
        }
        Log.d("dfsdferfrerfe", "5: onEndInserting");
    }

    /**
     * Builds one column per game by adding the played-bit test and the best-answer-bit test,
     * giving 0, 1 or 2. Column 0 is p_WP_ID, columns 1..n are the games, and the seven fixed
     * columns follow. With 3 games, activityState is column 4 and learnedDay is column 10.
     */
    public final ArrayList<ProgressRecord> collectGameProgress() {
        ArrayList<ProgressRecord> recordList = new ArrayList<>();
        ArrayList<Integer> gameList = AppUtils.getItemIdsByType(this.mode);
        // With no games for the mode, or with the feature off, the list stays empty, and
        // syncProgress treats that as nothing left to send.
        if (!gameList.isEmpty() && AppUtils.isFeatureEnabled(this.contextRef.get())) {
            LearningDatabase db = UserDataDbHelper.getInstance(this.contextRef.get());
            // One result column per game, followed by the fixed progress columns
            String countQuery = "";
            for (Integer gameId : gameList) {
                countQuery = countQuery + "((gamesPlayedStatus & " + AppUtils.getLevelFlag(this.mode, gameId.intValue()) + ") > 0) + ((gamesBestAnswerStatus & " + AppUtils.getLevelFlag(this.mode, gameId.intValue()) + ") > 0), ";
            }
            // Only rows for this language with changed = 1 are read, in id order and at most 50
            // per batch. The concatenated values are ints, so only digits enter the SQL.
            String sql = "Select p_WP_ID, " + countQuery + "activityState, activityCycle, timestamp, activityCorrectAnswerDate, isKnow, knowEd, learnedDay from " + getTableName(this.mode) + " where languageID = " + this.languageId + " and changed = 1 order by p_WP_ID ASC Limit 50";
            Log.d("ferrfefer", "uploadProgress: " + sql);
            Cursor cursor = db.query(sql);
            // Used below only for rows whose timestamp is 0.
            int db_version = PreferenceStore.getLastDbVersion(this.contextRef.get());
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        int wordsCount = gameList.size();
                        int wordId = cursor.getInt(0);
                        int state = cursor.getInt(wordsCount + 1);
                        int activityCycle = cursor.getInt(wordsCount + 2);
                        int timestamp = cursor.getInt(wordsCount + 3);
                        long correctAnswerDay = cursor.getLong(wordsCount + 4);
                        int isKnow = cursor.getInt(wordsCount + 5);
                        long knowDay = cursor.getLong(wordsCount + 6);
                        long learnedDay = cursor.getLong(wordsCount + 7);
                        ArrayList<Integer> flags = new ArrayList<>();
                        Log.d("ferrfeferdsferr", wordId + " " + state + " " + activityCycle + " " + timestamp + " " + learnedDay);
                        int i = 1;
                        for (Integer game_id : gameList) {
                            // A game is added when its column is positive and either timestamp
                            // holds that game's flag, or timestamp is 0, db_version is 1 and both
                            // bits were set. For example, flag 4 with timestamp 6 gives 4 & 6 = 4,
                            // so the game is added.
                            if (cursor.getInt(i) > 0) {
                                if (timestamp > 0) {
                                    if ((AppUtils.getLevelFlag(this.mode, game_id.intValue()) & timestamp) > 0) {
                                        Log.d("ferrfeferdsferr", "add gameID: " + game_id + " " + AppUtils.getLevelIndex(this.mode, game_id.intValue()));
                                        flags.add(Integer.valueOf(AppUtils.getLevelIndex(this.mode, game_id.intValue())));
                                    }
                                } else if (db_version == 1 && cursor.getInt(i) == 2) {
                                    flags.add(Integer.valueOf(AppUtils.getLevelIndex(this.mode, game_id.intValue())));
                                }
                            }
                            i++;
                        }
                        // Without the 410 flag, isKnow becomes -1. With the flag and a knowDay of
                        // 0, knowDay is set to the current local time.
                        if ((AppUtils.getLevelFlag(this.mode, 410) & timestamp) == 0) {
                            isKnow = -1;
                        } else if (knowDay == 0L) {
                            knowDay = AppUtils.getLocalTimeMillis();
                        }
                        // Without the 412 flag, learnedDay is cleared to 0.
                        if ((AppUtils.getLevelFlag(this.mode, 412) & timestamp) == 0) {
                            learnedDay = 0L;
                        }
                        // Without the 411 flag, activityCycle becomes -1. With the flag, a
                        // positive cycle and state 0, state is raised to 1.
                        if ((AppUtils.getLevelFlag(this.mode, 411) & timestamp) == 0) {
                            Log.d("ferrfeferdsferr", "activityCycle == 0");
                            activityCycle = -1;
                        } else if (activityCycle > 0 && state == 0) {
                            state = 1;
                        }
                        // && binds tighter than ||. A row is kept if it has any game flag, or both
                        // state and cycle other than -1, or isKnow other than -1, or a nonzero
                        // learnedDay.
                        if (!flags.isEmpty() || state != -1 && activityCycle != -1 || isKnow != -1 || learnedDay != 0L) {
                            recordList.add(new ProgressRecord(state, wordId, activityCycle, correctAnswerDay, flags, isKnow, knowDay, learnedDay));
                        }
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }
        return recordList;
    }

    /**
     * Sums Progress per SubtopicID over changed progressAbc rows. There is no LIMIT, so one pass
     * returns every pending subtopic. Rows with TopicID 0 are skipped. A sum of 0.9995 is stored
     * as 1.0, while 0.5 stays 0.5.
     */
    public final ArrayList<LevelScore> collectSubtopicProgress() {
        LearningDatabase db = UserDataDbHelper.getInstance(this.contextRef.get());
        String sql = "Select TopicID, SubtopicID, SUM(Progress) from progressAbc where languageID = " + this.languageId + " and changed = 1 group by SubtopicID";
        Log.d("vevrew", sql);
        ArrayList<LevelScore> levelScores = new ArrayList<>();
        if (AppUtils.isFeatureEnabled(this.contextRef.get())) {
            Cursor cursor = db.query(sql);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Log.d("vevrew", cursor.getInt(0) + " " + cursor.getInt(1) + " " + cursor.getFloat(2));
                        if (cursor.getInt(0) != 0) {
                            levelScores.add(new LevelScore(cursor.getInt(0), cursor.getInt(1), cursor.getFloat(2) >= 0.999f ? 1.0f : cursor.getFloat(2)));
                        }
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }
        return levelScores;
    }

    /**
     * Each batch is uploaded on a newly started thread, so this returns before the upload ends.
     */
    public final void startSavingGames(ArrayList<ProgressRecord> dataToUpload) {
        new StatsUploadThread(this, dataToUpload).start();
    }

    public final void startSavingSubtopics(ArrayList<LevelScore> dataToUpload) {
        new ProgressUploadThread(this, dataToUpload).start();
    }

    /**
     * Reads once, under v1/users/userId/cs/language/mode/si, the single child with the largest
     * "ed", and hands it with cnsNum to TimestampReadListener. It relies on userId having been set
     * in doInBackground.
     */
    public final void uploadToServer(String cnsNum) {
        if (this.database == null) {
            this.database = com.google.firebase.database.FirebaseDatabase.getInstance();
        }
        this.database.getReference("v1").child("users").child(this.userId).child("cs").child(String.valueOf(this.languageId)).child(String.valueOf(this.mode)).child("si").orderByChild("ed").limitToLast(1).addListenerForSingleValueEvent(new TimestampReadListener(this, cnsNum));
    }

    /**
     * Stores the smallest of the saved timestamp and every record's timestamp. With a saved 500
     * and records 700 and 300, it stores 300. A null or empty list leaves the saved value
     * unchanged.
     */
    public final void saveTimestamps(ArrayList<ProgressRecord> dataToUpload) {
        if (dataToUpload != null && !dataToUpload.isEmpty()) {
            long newTimestamp = PreferenceStore.getTimeStamp(this.contextRef.get(), this.languageId, this.mode);
            for (ProgressRecord lastSavedData : dataToUpload) {
                if (lastSavedData.getTimestamp() < newTimestamp) {
                    newTimestamp = lastSavedData.getTimestamp();
                }
            }
            PreferenceStore.setTimeStamp(this.contextRef.get(), this.languageId, this.mode, newTimestamp);
            Log.d("ferrfeferdsferr", this.mode + " onSave new TimeStamp: " + newTimestamp);
        }
    }

    /**
     * Clears changed for every row of the subtopic in this language, so collectSubtopicProgress
     * stops returning it.
     */
    public final void markAbcSubtopicSynced(int topicId, int subtopicId) {
        if (AppUtils.isFeatureEnabled(this.contextRef.get())) {
            UserDataDbHelper.getInstance(this.contextRef.get()).execute("Update progressAbc set changed = 0 where languageID = " + this.languageId + " and TopicID = " + topicId + " and SubtopicID = " + subtopicId);
            Log.d("ferrfefer", "3. uploadProgress: progressAbc " + topicId + " " + subtopicId + " onSetState 0:  1");
        }
    }

    /**
     * Resets timestamp and changed for one word, using the languageId argument but the table
     * chosen by the mode field. Any exception from the update is swallowed.
     */
    public final void markWordSynced(int languageId, int p_WP_ID) {
        if (AppUtils.isFeatureEnabled(this.contextRef.get())) {
            try {
                Log.d("dfsdferfrerfe", "3: ------------------- " + p_WP_ID);
                LearningDatabase db = UserDataDbHelper.getInstance(this.contextRef.get());
                ContentValues cv = new ContentValues();
                cv.put("timestamp", 0);
                cv.put("changed", 0);
                Log.d("ferrfefer", "3. uploadProgress: " + p_WP_ID + "  onSetState 0:  " + db.update(getTableName(this.mode), cv, "languageID =? AND p_WP_ID =? ", new String[]{String.valueOf(languageId), String.valueOf(p_WP_ID)}));
            } catch (Exception e) {
            }
        }
    }
}
