/*
 * Pulls a user's answered phrases for one level from the remote database and writes them locally.
 * startSync requires a signed-in user and the feature flag, and it sets the context, user id,
 * lookup and store fields that SyncTask reads, so it must run first. SyncTask checks the network
 * and attaches a ProgressEventListener to the level's answers, starting from the last saved
 * timestamp. handleRecords turns the snapshot into LevelProgress rows for a ProgressSyncTask. When
 * nothing was answered it calls finish directly, which reports onDownloaded and upserts the
 * timestamp into OldPhrases. Every callback goes through the lazily created ListenerHolder.
 */
package app.sync;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.auth.AuthActivity;
import app.evretro.items.LevelProgress;
import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.progress.CourseStatusStore;
import app.progress.ProgressSyncTask;
import app.progress.phrases.PhraseLookup;
import app.util.AppUtils;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;

/**
 * Downloads the answer history of a course from the remote database and stores it locally.
 */
public class PhraseSyncManager {

    public interface SyncListener {
        boolean onStartDownload(int levelId, int courseId);
        boolean onDownloaded(int levelId, int courseId, boolean changed);
        boolean onCancel(int levelId, int courseId);
        void onProgress(int percentage);
    }

    public void setListener(SyncListener cb) {
        holder().setListener(cb);
    }

    /**
     * The holder is created only by setListener. Until then listenerHolder is null, which is why
     * every notification checks it first.
     */
    private ListenerHolder holder() {
        if (listenerHolder == null) listenerHolder = new ListenerHolder();
        return listenerHolder;
    }

    static ListenerHolder getListenerHolder(PhraseSyncManager manager) {
        return manager.listenerHolder;
    }

    void setFinished(boolean finished) {
        this.finished = finished;
    }

    static boolean isFinished(PhraseSyncManager manager) {
        return manager.finished;
    }

    static WeakReference<Context> getContextRef(PhraseSyncManager manager) {
        return manager.contextRef;
    }

    private SyncTask syncTask;
    private WeakReference<Context> contextRef;
    private boolean changed = false;
    private String userId;
    private ProgressSyncTask downloadTask;
    private PhraseLookup tracker;
    private CourseStatusStore phraseStore;
    private ListenerHolder listenerHolder;
    private boolean finished = false;
    private ArrayList<SyncRecord> records = new ArrayList<>();

    private static class SyncRecord {
        int courseId;
        int appId;
        long timestamp;
        SyncRecord(int courseId, int appId, long timestamp) { this.courseId = courseId; this.appId = appId; this.timestamp = timestamp; }
    }

    static class ListenerHolder {
        private SyncListener listener;
        void setListener(SyncListener l) { listener = l; }
        SyncListener getListener() { return listener; }
    }

    class SyncTask extends AsyncTask<Integer, Integer, Void> {
        final PhraseSyncManager manager = PhraseSyncManager.this;
        private long lastTimestamp = 0L;

        @Override
        protected Void doInBackground(Integer... args) {
            int levelId = args[0];
            int courseId = args[1];
            int mode = args[2];

            // A network state of 0 or a disabled feature cancels the sync before any remote
            // access. The arguments are read in the order levelId, courseId, mode, matching
            // startSync.
            int networkState = AppUtils.getNetworkState(contextRef.get());
            if (networkState == 0 || !AppUtils.isFeatureEnabled(contextRef.get())) {
                if (listenerHolder != null && listenerHolder.getListener() != null) {
                    listenerHolder.getListener().onCancel(levelId, courseId);
                }
                return null;
            }

            DatabaseReference ref = FirebaseDatabase.getInstance("https://remote-store.example")
                    .getReference("v_1")
                    .child(userId)
                    .child("activity")
                    .child("v_1")
                    .child(tracker.toPhraseName(levelId))
                    .child("answers");

            ProgressEventListener listener = new ProgressEventListener(this, mode, levelId, courseId);
            long lastSaved = phraseStore.getLastTimestamp(contextRef.get(), levelId);
            Log.d("roeihfieolref", "getUserSettings: from = " + lastSaved + " " + courseId);
            // Firebase startAt is inclusive, so the record at the saved timestamp is delivered
            // again. addValueEventListener stays attached and fires again on every later change to
            // the query.
            ref.orderByChild("time").startAt(lastSaved).addValueEventListener(listener);
            return null;
        }

        void handleRecords(DataSnapshot snapshot, int levelId, int courseId) {
            ArrayList<LevelProgress> levels = new ArrayList<>();
            HashSet<Integer> ids = new HashSet<>();

            Iterable<DataSnapshot> children = snapshot.getChildren();
            for (DataSnapshot child : children) {
                String key = child.getKey();
                // Keys are split on "_" into a phrase id and a level bucket. For example, key
                // "57_3" yields phrase 57 and bucket 3, and the bucket is then mapped through
                // toLevelId with the course id.
                StringTokenizer st = new StringTokenizer(key, "_");
                int phraseId = Integer.parseInt(st.nextToken());
                int levelBucket = Integer.parseInt(st.nextToken());
                levelBucket = AppUtils.toLevelId(courseId, levelBucket);
                // lastTimestamp is overwritten for every child, answered or not, so it ends as the
                // time of the last child iterated.
                lastTimestamp = Long.parseLong(String.valueOf(child.child("time").getValue()));
                if (child.child("value").getValue() != null) {
                    int answered = Integer.parseInt(String.valueOf(child.child("value").getValue()));
                    // Only answers whose value is 1 are collected. A missing value is skipped.
                    if (answered == 1) {
                        levels.add(new LevelProgress(phraseId, levelBucket, lastTimestamp));
                        ids.add(phraseId);
                        records.add(new SyncRecord(phraseId, levelBucket, lastTimestamp));
                        Log.d("ijveoirlev", phraseId + " " + levelBucket);
                    }
                }
            }

            Log.d("ijveoirlev", "End Cycle " + lastTimestamp);
            if (!levels.isEmpty()) {
                // The id set removes duplicates, so each phrase gets exactly one extra pair of
                // entries (levels 301 and 312 with timestamp 0) even if it has several answers.
                for (int id : ids) {
                    levels.add(new LevelProgress(id, 301, 0L));
                    levels.add(new LevelProgress(id, 312, 0L));
                }
                // changed starts false and is set only here. It is the flag finish later passes to
                // onDownloaded.
                changed = true;
                downloadTask = new ProgressSyncTask(contextRef.get(), levelId, levels, false);
                downloadTask.setProgressCallback(new ProgressForwarder(this, levelId, courseId));
                downloadTask.execute();
            } else {
                // With no answered entries there is nothing to write, so the timestamp is saved
                // and the listener is notified immediately.
                finish(levelId, courseId);
            }
        }

        /**
         * Notifies the listener before saving lastTimestamp. When the snapshot had no children
         * this is still 0.
         */
        void finish(int levelId, int courseId) {
            if (listenerHolder != null && listenerHolder.getListener() != null) {
                listenerHolder.getListener().onDownloaded(levelId, courseId, changed);
            }
            saveTimestamp(levelId, lastTimestamp);
        }
    }

    public void startSync(Context caller, final int levelId, int courseId, int mode) {
        contextRef = new WeakReference<>(caller);
        // The caller must be an AuthActivity; any other Context fails this cast.
        FirebaseUser currentUser = ((AuthActivity) caller).getCurrentUser();
        Log.d("roeihfieolref", levelId + " " + courseId + " " + mode + "  " + (currentUser != null) + " " + AppUtils.isFeatureEnabled(caller));

        if (currentUser == null || !AppUtils.isFeatureEnabled(caller)) {
            if (listenerHolder != null && listenerHolder.getListener() != null) {
                listenerHolder.getListener().onCancel(levelId, courseId);
            }
            return;
        }

        userId = currentUser.getUid();
        phraseStore = new CourseStatusStore();
        tracker = new PhraseLookup();
        if (listenerHolder != null && listenerHolder.getListener() != null) {
            listenerHolder.getListener().onStartDownload(levelId, courseId);
        }
        syncTask = new SyncTask();
        syncTask.execute(levelId, courseId, mode);
    }

    /**
     * Upserts one OldPhrases row per level, with status 3: it updates by courseID (which holds the
     * level id) and inserts only when no row was affected.
     */
    private void saveTimestamp(int levelId, long lastTimestamp) {
        LearningDatabase db = UserDataDbHelper.getInstance(contextRef.get());
        ContentValues vals = new ContentValues();
        vals.put("courseID", levelId);
        vals.put("lastTimestamp", lastTimestamp);
        vals.put("status", 3);

        int affected = db.update("OldPhrases",
                vals,
                "courseID = ? ",
                new String[]{String.valueOf(levelId)});
        if (affected == 0) {
            db.insert("OldPhrases", null, vals);
        }
    }
}
