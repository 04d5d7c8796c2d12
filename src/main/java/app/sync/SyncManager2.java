/*
 * Downloads a signed-in user's learning progress from Firebase Realtime Database into local
 * tables, one language and app at a time, and shows an overall percentage in tagged views.
 * startSyncForApp checks flags and starts a RemoteFetchTask, whose query results reach a
 * LocalSaveTask through a listener. After a save, a changed last-item timestamp is stored and the
 * next page is fetched; otherwise ProgressSyncTask closes that download and the next language or
 * course app starts. All steps share this object's fields: the weak context, the listener holder,
 * the progress views and the single fetch and save tasks.
 */
package app.sync;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvotix.activities.Application;

import app.auth.AuthActivity;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.progress.ProgressQueries;
import app.progress.model.LevelScore;
import app.progress.model.SessionStats;
import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.animation.ProgressAnimation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SyncManager2 {

    /**
     * Shared instance; the constructor is still public, so other managers with their own separate
     * state can also be created.
     */
    public static final SyncManager2 INSTANCE = new SyncManager2();
    public SyncManager2.RemoteFetchTask fetchTask;
    public String userId;
    /**
     * Held weakly, so it reads null once the context is collected. The code casts it to Activity
     * and AuthActivity, so it must be both.
     */
    public WeakReference<Context> contextRef;
    public ProgressBar progressBar;
    public ProgressAnimation userSettings;
    /**
     * Highest overall percentage shown so far; publishProgress only raises it and startSync resets
     * it to 0.
     */
    public int progress;
    public TextView progressCountView;
    public SyncManager2.LocalSaveTask saveTask;
    public SyncManager2.ListenerHolder listenerHolder;

    /**
     * Holds language ids in sync order: startSync fills it, getNextAppId walks it and
     * calcOverallProgress splits the bar by position in it.
     */
    public ArrayList<Integer> appIds;
    /**
     * Course app types, filled from AppUtils only when null or empty, so it keeps the list of the
     * first language it was filled for.
     */
    public ArrayList<Integer> courseApps;
    /**
     * Set to true by LocalSaveTask when a page moved the stored timestamp; this class clears it
     * only through setNewDataExists.
     */
    public boolean newDataExists = false;
    /**
     * True from a successful start in startSyncForApp until the next finishSync.
     */
    public boolean syncRunning = false;

    /**
     * Only attaches a one-shot Firebase query from the background thread; the data arrives later
     * in a listener, which is why onPostExecute does nothing.
     */
    class RemoteFetchTask extends AsyncTask<Integer, Void, Void> {

        final SyncManager2 syncManager = SyncManager2.this;
        final SyncManager2 manager = SyncManager2.this;

        public RemoteFetchTask() {
        }

        @Override
        public Void doInBackground(Integer... params) {
            // Params are language id, app id and stage. Stage 4 lets a language other than the
            // current one through and lifts the 200-item limit for apps other than 1.
            final int languageId = params[0];
            final int appID = params[1];
            final int taskToDo = params[2];
            if (contextRef != null && contextRef.get() != null) {

                // Needs a non-zero sync flag, the feature enabled and either the current language
                // or stage 4; otherwise the listener gets onSyncError and the sync ends.
                if (AppUtils.getSyncFlag(contextRef.get()) != 0 && AppUtils.isFeatureEnabled(contextRef.get()) && (languageId == AppUtils.getLanguageId(contextRef.get()) || taskToDo == 4)) {
                    com.google.firebase.database.FirebaseDatabase firebaseDatabase = com.google.firebase.database.FirebaseDatabase.getInstance();
                    // App 1 reads the "sp" node into LevelScore items via FetchResultListener;
                    // every other app reads "si" via ProgressListener.
                    if (appID == 1) {
                        // userId must have been set by startSyncForApp before this task runs.
                        com.google.firebase.database.Query ref = firebaseDatabase.getReference("v1").child("users").child(userId)
                                .child("cs").child(String.valueOf(languageId)).child(String.valueOf(appID)).child("sp");
                        FetchResultListener eventListener = new FetchResultListener(this, languageId, appID, taskToDo);
                        long timestamp = PreferenceStore.getTimeStamp(contextRef.get(),  languageId, appID);
	                    Log.d("ferrfefer", "downloadProgress: from = " + timestamp + ", App: " + appID );
	                    // startAt is inclusive, so the record at the stored timestamp comes back
	                    // again. With limitToFirst(200), a larger backlog arrives in pages of 200
	                    // that LocalSaveTask chains.
	                    ref.orderByChild("ed").startAt(timestamp).limitToFirst(200).addListenerForSingleValueEvent(eventListener);
                    } else {

                        com.google.firebase.database.Query ref = firebaseDatabase.getReference("v1").child("users").child(userId)
                                .child("cs").child(String.valueOf(languageId)).child(String.valueOf(appID)).child("si");
                        ProgressListener eventListener = new ProgressListener(this, appID, languageId, taskToDo);
                        long timestamp = PreferenceStore.getTimeStamp(contextRef.get(),  languageId, appID);
						com.google.firebase.database.Query ref2;

						if (taskToDo == 4) {
							Log.d("ferrfefer", "downloadProgress: from: " + timestamp + ", App: " + appID);

							// Stage 4 reads everything from the stored timestamp on in a single
							// query.
							ref2 = ref.orderByChild("ed").startAt(timestamp);
						} else {
							Log.d("ferrfefer", "getUserSettings: from: " + timestamp + ", App: " + appID);

							ref2 = ref.orderByChild("ed").startAt(timestamp).limitToFirst(200);
						}

						ref2.addListenerForSingleValueEvent(eventListener);

                    }
                } else {

                    this.notifySyncUnavailable(languageId, appID);
                }
            } else {
                this.notifySyncUnavailable(languageId, appID);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {

        }

        /**
         * Called on the worker thread, so the listener call and finishSync are posted to the UI
         * thread, which needs the context to be an Activity. Without a context, it only ends the
         * sync.
         */
        private void notifySyncUnavailable(final int languageId, final int appID) {
            if (contextRef == null || contextRef.get() == null) {
                finishSync(null);
                return;
            }
            ((Activity) contextRef.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listenerHolder != null && listenerHolder.listener != null)
                        listenerHolder.listener.onSyncError(languageId, appID);
                    finishSync(contextRef.get());
                }

            });
        }

		/**
		 * ORs the level flags of each item type of the language whose flag shares a bit with
		 * activeFlags and none with mask. E.g. activeFlags 6 and mask 4 keep a flag of 2, but drop
		 * flags 4 and 1.
		 */
		public final int collectAppFlags(final int languageId, final int activeFlags, final int mask){
            int flags = 0;
            for (Integer type : AppUtils.getItemIdsByType(languageId)){
	            int flag = AppUtils.getLevelFlag(languageId, type);
            	if ((flag & activeFlags) > 0 && (flag & mask) == 0){
		            flags |= AppUtils.getLevelFlag(languageId, type);
	            }
            }
            return flags;
		}

		public final long readStoredValue(final int appID, final long timestamp){
			ProgressQueries progressQueries = new ProgressQueries();
			return progressQueries.addIntervalMillis(appID, timestamp);
		}
    }

    /**
     * Writes one page of fetched items into the local table chosen by mode. Then, on the UI
     * thread, it decides between fetching the next page and closing the download.
     */
    class LocalSaveTask extends AsyncTask<Integer, Void, Void> {

        /**
         * Holds LevelScore elements when mode is 1 and SessionStats elements otherwise; each
         * element is cast when read.
         */
        public ArrayList<?> items;
        public int languageId;
        public int mode;
        public int stage;


        final SyncManager2 manager = SyncManager2.this;

        public LocalSaveTask(ArrayList<?> items) {
            this.items = items;
        }

        public int getStage() {
            return stage;
        }

        public int getLanguageId() {
            return languageId;
        }

        public void finishDownloadFor(int taskType) {
            finishDownload(taskType);
        }

        public void syncNextAppStatic() {
            syncNextApp();
        }


        @Override
        public Void doInBackground(Integer... params) {

            // execute passes language id, app id and stage, so mode holds an app id: 1 picks
            // progressAbc, 2 progressWords, any other value progressPhrases.
            languageId = params[0];
            mode = params[1];
            stage = params[2];

            if (items != null && !items.isEmpty() && AppUtils.isFeatureEnabled(contextRef.get())) {

                final String tableName = mode == 2 ? "progressWords" : mode == 1 ? "progressAbc" : "progressPhrases";
                LearningDatabase db = UserDataDbHelper.getInstance(contextRef.get());
                if (mode == 1) {

                    ContentValues values;

                    int languageid;
                    int TopicID;
                    int SubtopicID;
                    int GameID;
                    int GameType;
                    float progress;
                    long DataTime;

                    Cursor cursor;

                    for (int i = 0; i < items.size(); i++) {
                        LevelScore abc = (LevelScore) items.get(i);
                        if (abc != null) {

                            languageid = languageId;
                            TopicID = abc.getApp();
                            SubtopicID = abc.getCourse();

                            GameID = 0;
                            GameType = 0;
                            progress = abc.getProgress();
                            DataTime = abc.getTime();

                            values = new ContentValues();
                            values.put("languageID", languageid);
                            values.put("TopicID", TopicID);
                            values.put("SubtopicID", SubtopicID);
                            values.put("GameID", GameID);
                            values.put("GameType", GameType);
                            values.put("Progress", progress);
                            values.put("DataTime", DataTime);
                            // changed 0 marks these rows as matching the server.
                            values.put("changed", 0);

                            // Sums the stored progress for this topic and subtopic. The rows are
                            // replaced only when the incoming progress is larger: e.g. stored 0.4
                            // and incoming 0.7 replaces, while incoming 0.3 keeps the old rows.
                            cursor = db.query("Select SUM(Progress) from " + tableName +
                                    " where languageID = " + languageId +
                                    " and TopicID = " + TopicID +
                                    " and SubtopicID = " + SubtopicID);

                            if (cursor != null) {
                                if (cursor.getCount() > 0) {
                                    cursor.moveToFirst();

                                    if (cursor.getFloat(0) < progress) {
                                        db.execute("delete from " + tableName + " where languageID = " + languageId +
                                                " and TopicID = " + TopicID + " and SubtopicID = " + SubtopicID);
                                        db.insert(tableName, "", values);
                                    }
                                } else {
                                    // With no result row, the item is inserted as it is.
                                    db.insert(tableName, "", values);
                                }
                                cursor.close();
                            } else {
                                db.insert(tableName, "", values);
                            }
                        }
                    }
                } else {

                    ContentValues values;
                    for (int i = 0; i < items.size(); i++) {
                        SessionStats level = (SessionStats) items.get(i);
                        values = new ContentValues();

                        values.put("gamesPlayedStatus", level.getLevelId());
                        values.put("gamesBestAnswerStatus", level.getAppId());
                        values.put("gamesLastAnswerStatus", level.getScore());
                        values.put("iterationsPlayedStatus", level.getLevelId());
                        values.put("iterationsBestAnswerStatus", level.getAppId());
                        values.put("iterationsLastAnswerStatus", level.getScore());
                        values.put("activityState", level.getCorrect());
                        values.put("activityCorrectAnswerDate", level.getEndTime());
                        values.put("activityCycle", level.getWrong());
                        values.put("activityExpiration", level.getElapsed());

                        values.put("sessionIterationsPlayedStatus", level.getLevelId());

                        // A positive total flags the row as changed, and the same total is also
                        // written to timestamp.
                        values.put("changed", level.getTotal() > 0 ? 1 : 0);
                        values.put("timestamp", level.getTotal());
                        values.put("isKnow", level.getHints());
                        values.put("knowEd", level.getLastPlayed());
                        values.put("learnedDay", level.getCreated());

                        // Updates first by language and course id; only when no row matched is a
                        // full row inserted, with the extra default columns.
                        int entity = db.update(tableName, values, "languageID = ? AND p_WP_ID = ? ",
                                new String[]{String.valueOf(languageId), String.valueOf(level.getCourseId())});

                        if (entity == 0) {

                            values.clear();

                            values.put("p_WP_ID", level.getCourseId());
                            values.put("languageID", languageId);

                            values.put("gamesPlayedStatus", level.getLevelId());
                            values.put("gamesBestAnswerStatus", level.getAppId());
                            values.put("gamesLastAnswerStatus", level.getScore());
                            values.put("iterationsPlayedStatus", level.getLevelId());
                            values.put("iterationsBestAnswerStatus", level.getAppId());
                            values.put("iterationsLastAnswerStatus", level.getScore());
                            values.put("answers", 1);
                            values.put("correctness", 1);
                            values.put("activityState", level.getCorrect());
                            values.put("activityCorrectAnswerDate", level.getEndTime());
                            values.put("activityCycle", level.getWrong());
                            values.put("activityExpiration", level.getElapsed());

                            values.put("sessionDayStamp", level.getStartTime());
                            values.put("sessionIterationsPlayedStatus", level.getLevelId());
                            values.put("sessionOptions", 0);
                            values.put("views", 1);

                            values.put("changed", level.getTotal() > 0 ? 1 : 0);
                            values.put("timestamp", level.getTotal());
                            values.put("isKnow", level.getHints());
                            values.put("knowEd", level.getLastPlayed());
                            values.put("learnedDay", level.getCreated());

                            db.insert(tableName, null, values);
                        }
                        if (this.stage == 4){

                            // Share of items handled before this one, e.g. item 50 of 200 gives
                            // 25. It is reported as mode 2, so it lands in the 30–60 band of this
                            // language's slice.
                            int percent = (int)(((float)i / (float)items.size()) * 100);

                            SyncManager2.this.publishProgress(2, languageId, percent);
                        }
                    }

                    db.execute("create index wpIndex on " + tableName + " (p_WP_ID)");

                    db.execute("create index bestIndex on " + tableName + " (gamesBestAnswerStatus)");

                    db.execute("create index actStateIndex on " + tableName + " (activityState)");
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {

            // Same stored timestamp key as the fetch that produced these items used, since mode
            // holds the app id.
            long timestamp = PreferenceStore.getTimeStamp(contextRef.get(), languageId, mode);
            // Results come ordered by the "ed" child, so the last item carries the newest
            // timestamp.
            long timestampItem = this.getLastItemTimestamp();

            int  size = items != null ? items.size() : 0;
            Log.d("frerfijoehr", "AppID: "+ mode + " " + timestamp + " " + timestampItem + " items: "+ size + " newDataExist: " + newDataExists );
            if (timestamp != timestampItem){
                newDataExists = true;
            }

            // If the timestamp moved, it is stored and the same language, app and stage are
            // fetched again from it. E.g. stored 0 and last item 5000 stores 5000; the loop stops
            // when a page ends at the stored value again.
            if (items != null && timestamp != timestampItem) {

                PreferenceStore.setTimeStamp(contextRef.get(), languageId, mode, timestampItem);
                if (fetchTask != null) {
                    fetchTask.cancel(true);
                }
                fetchTask = new RemoteFetchTask();
                fetchTask.execute(languageId, mode, stage);

            } else {

                // Phrases at stage 4 continue with PhraseSyncManager; every other case finishes
                // through ProgressSyncTask.
                if (stage == 4 && mode == 3){
                    startCourseDownload();
                } else {
                    finishDownload(mode);
                }
            }
        }

        public final void startCourseDownload(){
            PhraseSyncManager manager = new PhraseSyncManager();
            manager.setListener(new OldPhrasesCallback(this));
            manager.startSync(contextRef.get(), languageId, mode, stage);
        }

        /**
         * Reports onSyncNext, then runs ProgressSyncTask; whether it completes or is cancelled,
         * onTransferFinish follows.
         */
        public final void finishDownload(int taskType){
            if (listenerHolder != null && listenerHolder.listener != null)
                listenerHolder.listener.onSyncNext(languageId, taskType);

            Log.d("dfsdferfrerfe", "5: onEndDownloading");

			ProgressSyncTask oldSync = new ProgressSyncTask(contextRef.get());
            oldSync.setListener(new ProgressSyncTask.ProgressListener() {
                @Override
                public boolean onCancel(int languageId, int mode) {
                    onTransferFinish();
                    return true;
                }

                @Override
                public boolean onDownloaded(int languageId, int mode, boolean finished) {
                    onTransferFinish();
                    return true;
                }

                @Override
                public boolean onStartDownload(int languageId, int mode) {
                    return true;
                }

                // Ends the sync, records the app as synchronized outside stage 4, then moves on to
                // the next language.
                public void onTransferFinish() {
                    finishSync(contextRef != null ? contextRef.get() : null);
                    // the app is synchronized now, so syncNextApp moves on to the next one
                    if (stage != 4 && contextRef != null) PreferenceStore.markSynchronized(contextRef.get(), languageId, taskType);
                    continueNextCourse();
                }
            });
			oldSync.execute(languageId, taskType, stage);
        }

        /**
         * Starts the next language in appIds with the same app and stage. After the last one, it
         * reports onSyncStarted and calls syncNextApp 500 ms later.
         */
        public final void continueNextCourse() {
            int nextApp = getNextAppId(languageId);
            Log.d("erfrefrefre", "nextCourse: " + nextApp);
            if (nextApp != 0){
                startSyncForApp(contextRef.get(), nextApp, mode, stage);
            } else {

                if (listenerHolder != null && listenerHolder.listener != null){
                    listenerHolder.listener.onSyncStarted(languageId, mode);
                }

                if (contextRef != null) {

                    ((Activity) contextRef.get()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    syncNextApp();
                                }
                            }, 500);
                        }
                    });
                }
            }
        }

        /**
         * finishSync first clears the foreground mark, so the startSyncForApp below is not turned
         * away.
         */
        public final void syncNextApp() {
            finishSync(contextRef.get());

            // Only stage 2 walks courseApps. onTransferFinish marks each finished app, so each
            // round picks another one, and the chain stops once all of them are marked.
            if (this.stage == 2){

                int next = -1;
                // first course app that is not synchronized yet
                for (Integer courseType : courseApps){
                    if (!PreferenceStore.isSynchronizationStatus(contextRef.get(), languageId, courseType)){
                        next = courseType;
                        break;
                    }
                }
                Log.d("firebaseSynchron", "startSynchronizationNextApp: "+ next + " " + newDataExists);

                if (next != -1){
                    startSyncForApp(contextRef.get(), languageId, next, this.stage);
                }
            }
        }

        /**
         * Returns 0 for null or empty items. Otherwise it returns the last LevelScore's time for
         * mode 1 and the last SessionStats start time for other modes.
         */
        public final long getLastItemTimestamp(){
            long time = 0;
            if (items != null && !items.isEmpty()) {

                if (mode == 1) {
                    LevelScore item = (LevelScore) this.items.get(this.items.size() - 1);
                    time = item.getTime();
                } else {
                    SessionStats item = (SessionStats) this.items.get(this.items.size() - 1);
                    time = item.getStartTime();
                }
            }
            return time;
        }

        /**
         * Returns the entry after languageId in appIds, or 0 past the end or when not found. E.g.
         * [5,7,9] with 7 gives 9, with 9 gives 0, and with 4 indexOf gives -1, which becomes 0 and
         * also returns 0.
         */
        public final int getNextAppId(int languageId) {
            int appId = 0;
            if (appIds != null){
                int index = appIds.indexOf(languageId);
                index++;
                if (index > 0 && index < appIds.size()){
                    appId = appIds.get(index);
                }
            }

            return appId;
        }
    }

    /**
     * Holds the one listener that all sync events go to; setListener replaces it.
     */
    static class ListenerHolder{

        public SyncManager2.SyncListener listener;

        public SyncManager2.SyncListener getListener() {
            return listener;
        }
    }

    // Accessors used by the listener and worker classes of the fetch and save tasks
    static ListenerHolder getListenerHolder(SyncManager2 manager) {
        return manager.listenerHolder;
    }

    public WeakReference<Context> getContextRef() {
        return contextRef;
    }

    public boolean isNewDataExists() {
        return newDataExists;
    }

    public void setNewDataExists(boolean value) {
        newDataExists = value;
    }

    public void finishSyncFor(Context context) {
        finishSync(context);
    }

    static LocalSaveTask getSaveTask(SyncManager2 manager) {
        return manager.saveTask;
    }

    static void setSaveTask(SyncManager2 manager, LocalSaveTask task) {
        manager.saveTask = task;
    }

    static void reportProgress(SyncManager2 manager, int mode, int languageId, int progress) {
        manager.publishProgress(mode, languageId, progress);
    }

    static void refreshViews(SyncManager2 manager) {
        manager.findProgressViews();
    }

    static ProgressBar getProgressBar(SyncManager2 manager) {
        return manager.progressBar;
    }

    static TextView getProgressCountView(SyncManager2 manager) {
        return manager.progressCountView;
    }

    static int getProgress(SyncManager2 manager) {
        return manager.progress;
    }

    static ProgressAnimation getUserSettings(SyncManager2 manager) {
        return manager.userSettings;
    }

    static void setProgressAnimation(SyncManager2 manager, ProgressAnimation animation) {
        manager.userSettings = animation;
    }

    static int collectAppFlagsFor(RemoteFetchTask task, int languageId, int activeFlags, int mask) {
        return task.collectAppFlags(languageId, activeFlags, mask);
    }

    static long readStoredValueFor(RemoteFetchTask task, int appID, long timestamp) {
        return task.readStoredValue(appID, timestamp);
    }

    public interface SyncListener{

        boolean onSyncStarted(int languageId, int appId);
        boolean onSyncStep(int languageId, int appId);
        boolean onSyncStepChecked(int languageId, int appId, boolean synchronizationFinished);
        boolean onSyncNext(int languageId, int appId);
        boolean onSyncFinished(int languageId, int appId);
        boolean onSyncError(int languageId, int appId);
    }

    public SyncManager2(){
        if (fetchTask != null && fetchTask.getStatus() == RemoteFetchTask.Status.RUNNING){
            fetchTask.cancel(true);
        }
        if (saveTask != null && saveTask.getStatus() == LocalSaveTask.Status.RUNNING){
            saveTask.cancel(true);
        }
    }

    // looks up the progress views placed by tag in the activity's content view
    public final void findProgressViews() {
        // Needs the weak context to be a live Activity; the fields become null when no view
        // carries the tags.
        ViewGroup group = (ViewGroup) ((ViewGroup) ((Activity) contextRef.get()).getWindow().getDecorView())
                .findViewById(android.R.id.content);
        if (group != null) {
            progressBar = (ProgressBar) group.findViewWithTag("transferProgressTag");
            progressCountView = (TextView) group.findViewWithTag("transferProgressCountTag");
        }
    }

    /**
     * Converts a per-step percentage to the overall one and updates the views on the UI thread
     * only when it rises, so the bar never moves back within one run.
     */
    public final void publishProgress(final int mode, final int languageId, final int newProgress){

        int realProgress = calcOverallProgress(mode, languageId, newProgress);
        Log.d("roenvrereg", languageId + " " + mode + " progress: " + newProgress + " realProgress:" + realProgress);
        if (progress < realProgress){

            progress = realProgress;
            ((Activity)contextRef.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    findProgressViews();
                    if (progressBar != null && progressCountView != null){
                        progressBar.setProgress(progress);
                        progressCountView.setText(progress + "%");
                    }
                }

            });
        } else {
            Log.d("rnjenjvre", mode + " " + progress + " " + realProgress);
        }
    }

    /**
     * Mode 1 maps 0–100 to 0–30, mode 2 to 30–60 and other modes to 60–100. That band is then
     * scaled into this language's equal slice of the bar.
     */
    public final int calcOverallProgress(final int mode, final int languageId, final int progress){

        int size = appIds.size();
        int courseStage = 30;

        int rp = (int) (mode == 1 ? (float)progress / 100f * courseStage
				: mode == 2 ? (30 + (float)progress / 100f * courseStage) : (60 + (float)progress / 100f * (100 - 60)));

        int position = appIds.indexOf(languageId);
        int step = 100 / size;
        int base = step * position;

        // Example: 3 languages, position 1, mode 2, progress 50 gives rp = 30 + 15 = 45, step 33,
        // base 33 and result 33 + 14 = 47. Integer steps make the last language end at 66 + 33 =
        // 99.
        int realProgress = base + (int) ((float)step * ((float)rp / 100f));

        Log.d("oriejoirvhnoe", "f: "+ mode
		        + ", p:" + progress
		        + ", s:" + size
		        + ", f:" + position
		        + ", rp:" + realProgress);

        return realProgress;
    }

    /**
     * Stores the language list, resets progress and starts with its first entry, so the list must
     * not be empty.
     */
    public void startSync(Context context, ArrayList<Integer> languageIds, int appId, int currentTaskStage) {
        this.appIds = languageIds;
        progress = 0;
        startSyncForApp(context, appIds.get(0), appId, currentTaskStage);
    }

    public void startSyncForApp(Context context, final int languageId, final int appId, int currentTaskStage) {
        this.contextRef = new WeakReference<Context>(context);
        if (courseApps == null || courseApps.isEmpty()){
            courseApps = AppUtils.getAvailableTypes(context, languageId);
        }
	    final com.google.firebase.auth.FirebaseUser user = ((AuthActivity)context).getCurrentUser();
	    Log.d("ijfoeriere", AppUtils.getLanguageId(context) + " " + languageId + " " + appId + " " + currentTaskStage + " " + PreferenceStore.isSynchronizationStatus(context, languageId, appId) + " " + (user != null) + " " + AppUtils.isFeatureEnabled(context));
        // Goes ahead when this app is not yet synchronized for the current language, or at stage 4
        // for any language, and only with a signed-in user and the feature on. The context must be
        // an AuthActivity.
        if (
		        ((!PreferenceStore.isSynchronizationStatus(context, languageId, appId) && languageId == AppUtils.getLanguageId(context)) || currentTaskStage == 4)
				        && user != null
				        && AppUtils.isFeatureEnabled(context)
        ) {
            userId = user.getUid();

	        Application app = (Application)((AuthActivity)context).getApplication();
	        Log.d("jkfenkvnrjev", app.isForeground() + "");
	        // The application's foreground mark is set here and cleared in finishSync. A start
	        // while it is set reports onSyncStep, ends the sync and returns.
	        if (!app.isForeground()){
		        app.markForeground();
		        syncRunning = true;
		        Log.d("jkfenkvnrjev", "set on startSynck");
		        if (listenerHolder != null && listenerHolder.listener != null){
			        listenerHolder.listener.onSyncFinished(languageId, appId);
		        }
	        } else {

		        if (listenerHolder != null && listenerHolder.listener != null)
			        listenerHolder.listener.onSyncStep(languageId, appId);
		        finishSync(context);
		        return;
	        }

            // Only one fetch task is kept; a previous one is cancelled before the new one starts.
            if (fetchTask != null) {
                fetchTask.cancel(true);
            }
            fetchTask = new RemoteFetchTask();
            fetchTask.execute(languageId, appId, currentTaskStage);
        } else {

            if (listenerHolder != null && listenerHolder.listener != null)
                listenerHolder.listener.onSyncStep(languageId, appId);
            finishSync(context);
        }
    }

    /**
     * Clears syncRunning and, when a context is given, the application's foreground mark; that
     * context must be an AuthActivity.
     */
    public final void finishSync(Context context) {
        syncRunning = false;

        if (context != null) {
	        Application app = (Application) ((AuthActivity) context).getApplication();
	        if (app != null) {
		        Log.d("jkfenkvnrjev", "set on endSynck");
		        app.markBackground();
	        }
        }
    }

    public void setListener(SyncManager2.SyncListener listener) {
        ensureListenerHolder().listener = listener;
    }

    /**
     * Creates the holder on first use, so setListener always has one to write to.
     */
    public final SyncManager2.ListenerHolder ensureListenerHolder() {
        if (listenerHolder != null) {
            return listenerHolder;
        } else {
            listenerHolder = new SyncManager2.ListenerHolder();
            return listenerHolder;
        }
    }
}
