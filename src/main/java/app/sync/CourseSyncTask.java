/*
 * Syncs the signed-in user's course and language state with Firebase Realtime Database under
 * v1/users/<uid>/is. doInBackground seeds the local Courses table. For a signed-in user with a
 * nonzero login type it then reads the cc node through TimestampSyncListener and posts
 * DelayedSyncTask to the UI thread; otherwise it marks itself cancelled and reports failure. The
 * remaining methods read or write the cs and cc nodes and hand results to listener classes, and
 * several of them cast the context to AuthActivity. The cancelled and finished flags and the
 * lazily built listener holder are shared state that the listener classes reach through the
 * accessors.
 */
package app.sync;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.norvotix.pojo.MainActivityEventBus;

import app.auth.AuthActivity;
import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.notification.NotificationScheduler;
import app.progress.CourseRepository;
import app.progress.SubscriptionManager;
import app.store.model.ProgressRecord;
import app.util.AppUtils;
import app.util.DownloadHelper;
import app.util.PreferenceStore;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CourseSyncTask extends AsyncTask<Integer, Void, Void> {
    /**
     * Weak reference, so get() can return null once the context has been collected.
     */
    public WeakReference<Context> contextRef;
    public boolean finished = false;
    public boolean cancelled = false;
    public ListenerHolder listenerHolder;

    public CourseSyncTask(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Walks the periodic subscriptions and stops at the first one whose id differs from
     * currentCourse, whose score is 2 and whose type is neither 0 nor 2. The report it sends names
     * currentCourse, not the matched subscription. For example, with currentCourse 5 and a
     * subscription with id 3, score 2 and type 1, one "unsubscribe" report for 5 is sent. Each
     * call sends at most one report.
     */
    public final void unsubscribeOthers(Context context, int currentCourse) {
        for (ProgressRecord localSubscription : SubscriptionManager.getInstance(context).loadPeriodicSubscriptions()) {
            if (localSubscription.getId() != currentCourse) {
                if (localSubscription.getScore() == 2 && localSubscription.getType() != 0 && localSubscription.getType() != 2) {
                    SubscriptionManager.getInstance(context).reportSubscription("unsubscribe", currentCourse);
                    break;
                }
            }
        }

    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // Sets the flag before notifying, so a listener that calls wasCancelled() already sees
        // true; the listener itself is optional.
        this.cancelled = true;
        if (this.listenerHolder != null && this.listenerHolder.listener != null) {
            this.listenerHolder.listener.onSyncCancelled();
        }

    }

    /**
     * A separate app ignores the passed id and uses its applied language id. Nothing happens when
     * the id is -1 or already equals the current language id. With cs 7 and a current id of 16,
     * course 7 is ensured and made active, then local data is reset, AuthActivity resyncs, event 9
     * is posted and content counts are saved, in that order.
     */
    public final void loginCourse(Context context, int cs) {
        Log.d("fewfwfew", "login course: " + cs);
        if (AppUtils.isSeparateApp(context)) {
            cs = AppUtils.getAppliedLanguageId(context);
        }

        if (cs != -1 && cs != AppUtils.getLanguageId(context)) {
            CourseRepository courseRepo = new CourseRepository(context);
            courseRepo.ensureCourse(cs);
            courseRepo.setActiveCourse(cs);
            AppUtils.resetData(context);
            ((AuthActivity)context).syncCourseData();
            EventBus.getDefault().post(new MainActivityEventBus(9));
            AppUtils.saveContentCounts(context);
        }

    }

    /**
     * -1 means no language and does nothing. A language whose files are missing is finished later
     * by LanguageDownloadListener. A downloaded language only takes effect when it differs from
     * the current UI language.
     */
    public final void switchLanguage(Context context, int nativeLanguage) {
        Log.d("dsfsfdsgerew", "1.nativeLanguage : " + nativeLanguage);
        if (nativeLanguage != -1) {
            DownloadHelper fileDownloaderUtil = DownloadHelper.getInstance(context, true);
            if (!fileDownloaderUtil.isLanguageDownloaded(nativeLanguage)) {
                // The language files are missing: download them first, the callback finishes the switch
                fileDownloaderUtil.setDownloadCallback(new LanguageDownloadListener(this, context, nativeLanguage));
                fileDownloaderUtil.startLanguageDownload(nativeLanguage);
            } else {
                Log.d("dsfsfdsgerew", "languageID " + nativeLanguage + " getLanguageParent " + AppUtils.getUiLanguageId(context));
                if (nativeLanguage != AppUtils.getUiLanguageId(context)) {
                    Log.d("dsfsfdsgerew", "DownloadHelper: isAllTranslateExist " + nativeLanguage + " ");
                    // The preference is stored before the reset and before event 8, so both
                    // already see the new native language.
                    PreferenceStore.setNativeLanguageFromFirebase(context, Integer.valueOf(nativeLanguage));
                    AppUtils.resetData(context);
                    EventBus.getDefault().post(new MainActivityEventBus(8));
                    (new NotificationScheduler()).fetchRemoteNotifications(context);
                }
            }
        }

    }

    @Override
    public Void doInBackground(Integer... integers) {
        // The task must be executed with at least one Integer, otherwise this index throws.
        int intValue = integers[0];
        UserDataDbHelper dbHelper = UserDataDbHelper.getInstance(contextRef.get());
        Cursor cursor = dbHelper.query("Select * from Courses");
        // A null cursor skips seeding altogether.
        if (cursor != null) {
            // Seed the course table with the default language when it is empty
            if (cursor.getCount() == 0) {
                ContentValues values = new ContentValues();
                values.put("LanguageID", Integer.valueOf(16));
                dbHelper.insert("Courses", null, values);
            }
            cursor.close();
        }
        // Requires the context to be an AuthActivity.
        com.google.firebase.auth.FirebaseUser user = ((AuthActivity) contextRef.get()).getCurrentUser();
        if (user != null && AppUtils.getLoginType(contextRef.get()) != 0) {
            // Both stored timestamps, under the keys "tr" and "ac", go to the listener, which
            // compares them with the remote cc data.
            long translationTimestamp = PreferenceStore.getCnlTimestamp(contextRef.get(), "tr");
            long activeCourseTimestamp = PreferenceStore.getCnlTimestamp(contextRef.get(), "ac");
            com.google.firebase.database.FirebaseDatabase.getInstance().getReference("v1").child("users").child(user.getUid()).child("is").child("cc")
                    .addListenerForSingleValueEvent(new TimestampSyncListener(this, activeCourseTimestamp, intValue, translationTimestamp));
            ((Activity) contextRef.get()).runOnUiThread(new DelayedSyncTask(this));
        } else {
            // The flag is set directly instead of calling cancel(), so onCancelled is not invoked
            // here, and onSyncFinished(false) runs on the background thread.
            cancelled = true;
            if (this.listenerHolder != null && this.listenerHolder.listener != null) {
                this.listenerHolder.listener.onSyncFinished(false);
            }
        }
        return null;
    }

    public final void downloadCourseProgress(Context context) {
        // Does nothing unless the feature flag is on and a user is signed in.
        if (AppUtils.isFeatureEnabled(context)) {
            com.google.firebase.auth.FirebaseUser user = ((AuthActivity)context).getCurrentUser();
            if (user != null) {
                long timestamp = PreferenceStore.getCnlTimestamp(context, "cs");
                Log.d("dfwefwerhgjfgjfdsf", "downloadCourseProgress " + timestamp);
                com.google.firebase.database.Query courses = com.google.firebase.database.FirebaseDatabase.getInstance().getReference("v1").child("users").child(user.getUid()).child("is").child("cs");
                CoursesListSyncListener valueEventListener = new CoursesListSyncListener(this, context, timestamp);
                // Without a stored timestamp fetch all started courses, otherwise only the latest changes
                if (timestamp == 0L) {
                    courses.orderByChild("st").equalTo(1.0D).addListenerForSingleValueEvent(valueEventListener);
                } else {
                    // startAt is inclusive and results are ordered by ed, so this returns at most
                    // the 100 lowest ed values at or after the timestamp. For example, with a
                    // timestamp of 1000 an entry with ed 1000 is included.
                    courses.orderByChild("ed").startAt(timestamp).limitToFirst(100).addListenerForSingleValueEvent(valueEventListener);
                }
            }
        }
    }

    /**
     * Unlike downloadCourseProgress it skips the feature check and always fetches the full set
     * with st equal to 1; the stored timestamp is only logged.
     */
    public final void downloadMergeProgress(Context context) {
        com.google.firebase.auth.FirebaseUser user = ((AuthActivity)context).getCurrentUser();
        if (user != null) {
            Log.d("dfwefwerhgjfgjfdsf", "downloadCourseProgress for merge " + PreferenceStore.getCnlTimestamp(context, "cs"));
            com.google.firebase.database.Query courses = com.google.firebase.database.FirebaseDatabase.getInstance().getReference("v1").child("users").child(user.getUid()).child("is").child("cs");
            MergeSyncListener valueEventListener = new MergeSyncListener(this, context);
            courses.orderByChild("st").equalTo(1.0D).addListenerForSingleValueEvent(valueEventListener);
        }
    }

    /**
     * Both paths go in one updateChildren call, so st and ed for the course are written together.
     * ed is filled in by the server clock. For example, lg 7 with progress 40 sets st to 40 and ed
     * to the server time under course 7.
     */
    public void updateCourseProgress(final int lg, final int progress) {
        com.google.firebase.auth.FirebaseUser user = ((AuthActivity)this.contextRef.get()).getCurrentUser();
        if (user != null && AppUtils.isFeatureEnabled(this.contextRef.get())) {
            com.google.firebase.database.FirebaseDatabase database = com.google.firebase.database.FirebaseDatabase.getInstance();
            com.google.firebase.database.DatabaseReference query = database.getReference("v1").child("users").child(user.getUid()).child("is").child("cs");
            Map map = new HashMap();
            map.put("/" + lg + "//st/", progress);
            map.put("/" + lg + "//ed/", com.google.firebase.database.ServerValue.TIMESTAMP);
            query.updateChildren(map).addOnCompleteListener(new CourseSyncCompleteListener(this, lg, database, user));
        }
    }

    /**
     * Writes the active course id and a server timestamp under cc/ac, the node that doInBackground
     * later reads. CourseCheckListener receives the result.
     */
    public void insertCurrentCourse(final Context context, final int cs) {
        com.google.firebase.auth.FirebaseUser user = ((AuthActivity)context).getCurrentUser();
        boolean featureEnabled = AppUtils.isFeatureEnabled(context);
        Log.d("evrgererve", "insertCurrentCourseID: " + cs + " " + (user != null) + " " + featureEnabled);
        if (user != null) {
            featureEnabled = AppUtils.isFeatureEnabled(context);
            if (featureEnabled) {
                Log.d("evrgererve", "insertCurrentCourseID: " + cs);
                com.google.firebase.database.FirebaseDatabase database = com.google.firebase.database.FirebaseDatabase.getInstance();
                com.google.firebase.database.DatabaseReference query = database.getReference("v1").child("users").child(user.getUid()).child("is").child("cc");
                Map<String, Object> map = new HashMap<>();
                map.put("/ac/id/", cs);
                map.put("/ac/ed/", com.google.firebase.database.ServerValue.TIMESTAMP);
                query.updateChildren(map).addOnCompleteListener(new CourseCheckListener(this, database, user, context, cs));
            }
        }
    }

    public void setCancelled(boolean value) {
        cancelled = value;
    }

    public boolean wasCancelled() {
        return cancelled;
    }

    public void setFinished(boolean value) {
        finished = value;
    }

    public boolean wasFinished() {
        return finished;
    }

    /**
     * Goes through getListenerHolder, so it works even before any holder exists.
     */
    public void setSyncListener(SyncListener listener) {
        this.getListenerHolder().listener = listener;
    }

    public final ListenerHolder getListenerHolder() {
        if (this.listenerHolder != null) {
            return this.listenerHolder;
        } else {
            this.listenerHolder = new ListenerHolder();
            return this.listenerHolder;
        }
    }

    @Override
    public void onPostExecute(Void result) {
    }

    protected static class ListenerHolder {
        public SyncListener listener;

        public ListenerHolder() {
        }
    }

    public interface SyncListener {
        void onSyncCancelled();

        void onSyncFinished(boolean success);
    }

}
