/*
 * Coordinates a signed-in user's data exchange with Firebase Realtime Database under
 * v1/users/<uid>. It uploads settings, course status, progress and counters, and it starts single
 * reads or persistent listeners whose callbacks apply the remote data locally. Most entry points
 * cast the Context to AuthActivity to get the current user and do nothing when there is none; many
 * also require AppUtils.isFeatureEnabled. onLogin drives the login sequence through runLoginSync
 * and a CourseSyncTask, while the "cp", "gd" and "cg" timestamps in PreferenceStore set the lower
 * bound of incremental downloads. A lazily created ListenerHolder keeps one SyncCallback.
 */
package app.sync;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.auth.AuthActivity;
import app.database.UserDataDbHelper;
import app.lessons.model.ProgressEvent;
import app.model3.Preferences;
import app.progress.CourseRepository;
import app.util.AppUtils;
import app.util.PreferenceStore;

import com.norvotix.activities.Application;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class SyncManager {

    /**
     * Stays null until getHolder or setCallback first runs.
     */
    public ListenerHolder holder;

    /**
     * Static bridge for callers that hold only a SyncManager; eventType goes to postEvent, which
     * uses it as the course id of a ProgressEvent.
     */
    public static void forwardEvent(SyncManager syncManager, int eventType) {
        syncManager.postEvent(eventType);
    }

    /**
     * Sums row counts from the progress tables in the languages database and reads only the first
     * result row; a positive sum means the user has progress. If the query gives no cursor or no
     * rows, the answer comes from the stored default flower count being above zero instead.
     */
    public boolean hasProgress(Context context) {
        boolean hasProgress = true;
        UserDataDbHelper dbHelper = UserDataDbHelper.getLanguagesInstance(context);
        String query = "Select a+b+c as state " +
                "from (Select (Select count(*)" +
                "from   progressAbc) AS a," +
                "(Select count(*)" +
                "from   progressWords) AS b, " +
                "(Select count(*)" +
                "from   progressPhrases) AS c, " +
                "(Select count(*)" +
                "from   earnings) AS c from " +
                " Courses)";
        Cursor cursor = dbHelper.query(query);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int points = cursor.getInt(0);
                if (points > 0) {
                    hasProgress = true;
                } else {
                    hasProgress = false;
                }
                // Closed before the early return; the flower fallback below is reached only when
                // the query produced no rows or no cursor.
                cursor.close();
                return hasProgress;
            }
            cursor.close();
        }
        if (PreferenceStore.getDefaultUserFlowers(context) > 0) {
            hasProgress = true;
        } else {
            hasProgress = false;
        }
        return hasProgress;
    }

    /**
     * Reads the user's is/cp children once, keeping only those whose "ed" is strictly greater than
     * the stored "cp" timestamp, and passes them, along with that timestamp, to
     * CourseProgressSyncListener.
     */
    public final void syncProgressCounter(final Context context) {
        final com.google.firebase.auth.FirebaseUser user = ((AuthActivity) context).getCurrentUser();

        if (user != null) {

            long timeStamp = PreferenceStore.getCnlTimestamp(context, "cp");

            com.google.firebase.database.FirebaseDatabase database = com.google.firebase.database.FirebaseDatabase.getInstance();
            com.google.firebase.database.Query firebaseLink = database.getReference("v1").child("users").child(user.getUid()).
                    child("is").
                    child("cp");

            CourseProgressSyncListener valueListener = new CourseProgressSyncListener(this, context, timeStamp);

            // The +1 excludes the entry already recorded: with a stored value of 1000, only
            // children with ed of 1001 or more come back.
            firebaseLink.orderByChild("ed").startAt(timeStamp + 1).addListenerForSingleValueEvent(valueListener);
        }
    }

    /**
     * Same pattern as syncProgressCounter for the an/gd node; DurationValueListener raises the
     * "gd" timestamp as it reads, so repeated calls fetch only newer entries.
     */
    public final void syncDurationCounter(final Context context) {
        final com.google.firebase.auth.FirebaseUser user = ((AuthActivity) context).getCurrentUser();

        if (user != null) {

            long timeStamp = PreferenceStore.getCnlTimestamp(context, "gd");

            com.google.firebase.database.FirebaseDatabase database = com.google.firebase.database.FirebaseDatabase.getInstance();
            com.google.firebase.database.Query firebaseLink = database.getReference("v1").child("users").child(user.getUid()).
                    child("an").
                    child("gd");

            DurationValueListener valueListener = new DurationValueListener(this, context, timeStamp);

            firebaseLink.orderByChild("ed").startAt(timeStamp + 1).addListenerForSingleValueEvent(valueListener);
        }
    }

    /**
     * Reads the cg node once, filtered by "ed" from the stored "cg" timestamp, and gives
     * SettingsApplier the local exercise settings and the current language id so it can compare
     * them with the remote values.
     */
    public void syncEarnings(final Context context) {
        final com.google.firebase.auth.FirebaseUser user = ((AuthActivity) context).getCurrentUser();

        if (user != null) {
            //info: sync global settings
            final int languageId = AppUtils.getLanguageId(context);

            com.google.firebase.database.Query reference = com.google.firebase.database.FirebaseDatabase.getInstance().
                    getReference("v1").
                    child("users").
                    child(user.getUid()).
                    child("cg");

            Preferences preferences = PreferenceStore.getExerciseSettings(context);
            long timeStamp = PreferenceStore.getCnlTimestamp(context, "cg");

            SettingsApplier valueListener = new SettingsApplier(this, context, preferences, languageId);

            // Unlike the cp and gd queries, startAt uses the stored value itself, so a child whose
            // ed equals it is returned again on the next call.
            reference.orderByChild("ed").startAt(timeStamp).addListenerForSingleValueEvent(valueListener);
        }
    }

    /**
     * Attaches a persistent listener to cg/rf, so RewardListener runs once with the current value
     * and again on every later change; the listener also receives the reference itself.
     */
    public final void listenReferrals(final Context context) {
        final com.google.firebase.auth.FirebaseUser user = ((AuthActivity) context).getCurrentUser();

        if (user != null) {

            com.google.firebase.database.DatabaseReference reference = com.google.firebase.database.FirebaseDatabase.getInstance().
                    getReference("v1").
                    child("users").
                    child(user.getUid()).
                    child("cg").
                    child("rf");

            // Each call adds another listener, so calling this twice makes every change arrive
            // twice.
            reference.addValueEventListener(new RewardListener(this, context, reference));
        }
    }

    /**
     * Attaches three persistent listeners under the user node: ex goes to EarningsSyncListener, ea
     * to FlagsSyncListener and bo to HintsSyncListener. As with listenReferrals, repeated calls
     * stack extra listeners.
     */
    public void listenUserData(final Context context) {
        final com.google.firebase.auth.FirebaseUser user = ((AuthActivity) context).getCurrentUser();

        if (user != null) {

            com.google.firebase.database.DatabaseReference reference = com.google.firebase.database.FirebaseDatabase.getInstance().
                    getReference("v1").
                    child("users").
                    child(user.getUid());

            EarningsSyncListener earningListener = new EarningsSyncListener(this, context);
            reference.child("ex").addValueEventListener(earningListener);

            FlagsSyncListener additional = new FlagsSyncListener(this, context);
            reference.child("ea").addValueEventListener(additional);

            HintsSyncListener valueListener = new HintsSyncListener(this, context);
            reference.child("bo").addValueEventListener(valueListener);
        }
    }

    /**
     * Uploads locally buffered counters through UserDataSync: hint counts for ids 1 and 2, then
     * the flower count and the per-type counts for types 1 to 3 of the current language. Each
     * upload runs only when its counter is non-zero.
     */
    public final void sendPendingStats(final Context context) {

        //info: upload hints
        int courseId = 1;
        int hintsTypeA = PreferenceStore.getHintsTemp(context, courseId);
        int hintsTypeBC = PreferenceStore.getHintsTemp(context, 2);

        if (hintsTypeA != 0 || hintsTypeBC != 0) {
            // The hint upload and the type-1 upload require an AuthActivity context, while the
            // type 2 and type 3 uploads below run without this check.
            if (context instanceof AuthActivity) {
                UserDataSync uploadUserData = new UserDataSync();
                uploadUserData.uploadHints(context, hintsTypeA, hintsTypeBC);
            }
        }

        int flowers = PreferenceStore.getFlowersTemp(context);
        int typeA = PreferenceStore.getBeesTemp(context, AppUtils.getLanguageId(context), 1);
        int typeB = PreferenceStore.getBeesTemp(context, AppUtils.getLanguageId(context), 2);
        int typeC = PreferenceStore.getBeesTemp(context, AppUtils.getLanguageId(context), 3);

        // Flowers are sent only with type 1; types 2 and 3 pass 0 flowers.
        if (flowers != 0 || typeA != 0) {
            if (context instanceof AuthActivity) {
                UserDataSync uploadUserData = new UserDataSync();
                uploadUserData.uploadExerciseCounts(context, AppUtils.getLanguageId(context), 1, flowers, typeA);
            }
        }

        if (typeB != 0) {
            UserDataSync uploadUserData = new UserDataSync();
            uploadUserData.uploadExerciseCounts(context, AppUtils.getLanguageId(context), 2, 0, typeB);
        }

        if (typeC != 0) {
            UserDataSync uploadUserData = new UserDataSync();
            uploadUserData.uploadExerciseCounts(context, AppUtils.getLanguageId(context), 3, 0, typeC);
        }

    }

    /**
     * Stamps an/ls with the server time and attaches no completion listener.
     */
    public void syncAnalyticsCounters(final Context context) {
        com.google.firebase.auth.FirebaseUser user = ((AuthActivity) context).getCurrentUser();

        if (user != null) {
            com.google.firebase.database.DatabaseReference reference = com.google.firebase.database.FirebaseDatabase.getInstance().
                    getReference("v1").
                    child("users").
                    child(user.getUid()).
                    child("an");

            Map<String, Object> updateValues = new HashMap<>();
            // ServerValue.TIMESTAMP is filled in by the database server, so the stored time does
            // not depend on the device clock.
            updateValues.put("/ls/", com.google.firebase.database.ServerValue.TIMESTAMP);
            reference.updateChildren(updateValues);
        }
    }

    /**
     * Calls endDataSync on the app's Application subclass only when the context is an AuthActivity
     * and the application is non-null; any other context is ignored.
     */
    public void refreshApplication(Context context) {
        if (context instanceof AuthActivity) {
            Application application = (Application) ((AuthActivity) context).getApplication();
            if (application != null) {
                application.endDataSync();
            }
        }
    }

    /**
     * Writes the full set of local settings to cg in one update. Each setting is a node whose st
     * holds the value and whose ed holds a server timestamp; per-language settings put st under a
     * languageId child, while their ed stays on the setting node. AllSettingsCompletion receives
     * the speed formatted as text.
     */
    public void uploadStats(Context context) {

        com.google.firebase.auth.FirebaseUser user = ((AuthActivity) context).getCurrentUser();

        if (user != null && AppUtils.isFeatureEnabled(context)) {

            com.google.firebase.database.DatabaseReference reference = com.google.firebase.database.FirebaseDatabase.getInstance().
                    getReference("v1").
                    child("users").
                    child(user.getUid()).
                    child("cg");

            Preferences preferences = PreferenceStore.getExerciseSettings(context);

            // The formatting depends on the default locale; with a dot separator, a speed of
            // 1.23456 gives "1.235".
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMaximumFractionDigits(3);

            String speechRatio = format.format(preferences.getSpeed());
            int age = PreferenceStore.getUserAge(context);
            int languageId = AppUtils.getLanguageId(context);

            Map<String, Object> updateValues = new HashMap<>();
            // The stored value comes from AppUtils.roundFloat with argument 2, not from the
            // speechRatio text passed to the completion listener.
            updateValues.put("/sr/st/", AppUtils.roundFloat(preferences.getSpeed(), 2));
            updateValues.put("/sr/ed/", com.google.firebase.database.ServerValue.TIMESTAMP);

            updateValues.put("/ch/st/", preferences.getChapter());
            updateValues.put("/ch/ed/", com.google.firebase.database.ServerValue.TIMESTAMP);

            // For languageId 5 this sets la/5/st and la/ed, so one ed is shared by all languages
            // of this setting.
            updateValues.put("/la/" + languageId + "/st/", preferences.getLanguage());
            updateValues.put("/la/ed/", com.google.firebase.database.ServerValue.TIMESTAMP);

            updateValues.put("/js/" + languageId + "/st/", preferences.getJavascript());
            updateValues.put("/js/ed/", com.google.firebase.database.ServerValue.TIMESTAMP);

            updateValues.put("/sm/" + languageId + "/st/", preferences.getSmoothing());
            updateValues.put("/sm/ed/", com.google.firebase.database.ServerValue.TIMESTAMP);

            updateValues.put("/tr/" + languageId + "/st/", preferences.getTransition(context));
            updateValues.put("/tr/ed/", com.google.firebase.database.ServerValue.TIMESTAMP);

            updateValues.put("/kb/" + languageId + "/st/", preferences.getKeyboard());
            updateValues.put("/kb/ed/", com.google.firebase.database.ServerValue.TIMESTAMP);

            updateValues.put("/ts/st/", PreferenceStore.getTextFontDimension(context));
            updateValues.put("/ts/ed/", com.google.firebase.database.ServerValue.TIMESTAMP);

            updateValues.put("/dp/st/", PreferenceStore.getTextFontDimension(context));
            updateValues.put("/dp/ed/", com.google.firebase.database.ServerValue.TIMESTAMP);

            updateValues.put("/ua/st/", age);
            updateValues.put("/ua/ed/", com.google.firebase.database.ServerValue.TIMESTAMP);

            updateValues.put("/np/st/", PreferenceStore.getShowSurveyCount(context));
            updateValues.put("/np/ed/", com.google.firebase.database.ServerValue.TIMESTAMP);

            // All paths go in one updateChildren call, which the database applies atomically:
            // either every path is written or none is.
            reference.updateChildren(updateValues).
                    addOnCompleteListener(new AllSettingsCompletion(this, speechRatio, context, reference));
        }
    }

    /**
     * Marks each known course with st = 1 under is/cs, plus a server timestamp, using the current
     * language id when the repository returns no courses.
     */
    public void uploadCourseStatus(Context context) {

        com.google.firebase.auth.FirebaseUser user = ((AuthActivity) context).getCurrentUser();

        if (user != null && AppUtils.isFeatureEnabled(context)) {

            CourseRepository courseRepository = new CourseRepository(context);
            ArrayList<Integer> courseIds = courseRepository.getCourseIds();

            if (courseIds.isEmpty()) {
                // Fallback for an empty list, so at least one entry is always written.
                courseIds.add(AppUtils.getLanguageId(context));
            }

            com.google.firebase.database.DatabaseReference reference = com.google.firebase.database.FirebaseDatabase.getInstance().
                    getReference("v1").
                    child("users").
                    child(user.getUid()).
                    child("is").
                    child("cs");

            Map<String, Object> updateValues = new HashMap<>();
            // Courses 2 and 7 produce /2/st, /2/ed, /7/st and /7/ed, all in the single update
            // below.
            for (Integer courseId : courseIds) {

                updateValues.put("/" + courseId + "/st/", 1);
                updateValues.put("/" + courseId + "/ed/", com.google.firebase.database.ServerValue.TIMESTAMP);
                Log.d("fdfsfsdgrewg", courseId + " ");
            }
            reference.updateChildren(updateValues);
        }
    }

    /**
     * Runs the login steps in this order: start the referral and user-data listeners, upload
     * pending counters, read settings, stamp an/ls and end the application's data sync. For
     * calledFrom 2 or 4 it clears the sync status of types 1 to 3 for the current language and
     * starts a full synchronization from the saved position with courseProgress 2; for any other
     * value it only pulls progress and duration entries.
     */
    public final void runLoginSync(Context context, int calledFrom) {
        listenReferrals(context);
        listenUserData(context);
        sendPendingStats(context);
        syncEarnings(context);
        syncAnalyticsCounters(context);
        refreshApplication(context);

        // Both branches pull cp and gd, because startSynchronization itself calls
        // syncProgressCounter and syncDurationCounter.
        if (calledFrom == 4 || calledFrom == 2) {
            int languageId = AppUtils.getLanguageId(context);
            PreferenceStore.setSynchronizationStatus(context, languageId, 1, false);
            PreferenceStore.setSynchronizationStatus(context, languageId, 2, false);
            PreferenceStore.setSynchronizationStatus(context, languageId, 3, false);
            startSynchronization(context, AppUtils.getSavedPosition(context), calledFrom, 2);
        } else {
            syncProgressCounter(context);
            syncDurationCounter(context);
        }
    }

    /**
     * Entry point after sign-in. With a user present and the feature enabled, it runs runLoginSync
     * and then executes a new CourseSyncTask with calledFrom, whose results go to
     * ProgressCallback.
     */
    public void onLogin(final Context context, final int calledFrom) {
        if (((AuthActivity) context).getCurrentUser() != null) {
            if(AppUtils.isFeatureEnabled(context)) {
                Log.d("frejwrefjerjf", "login 2: " + calledFrom);
                runLoginSync(context, calledFrom);

                CourseSyncTask mSyncTask = new CourseSyncTask(context);
                mSyncTask.setSyncListener(new ProgressCallback(this));
                mSyncTask.execute(calledFrom);
            }
        }
    }

    //info: start sync inApp events
    public void startDurationSync(final Context context, final int courseId) {
        // The database query and the upload loop run on a new thread each call, so the caller is
        // not blocked.
        Thread inAppDurationThread = new InAppDurationSync(this, context, courseId);
        inAppDurationThread.start();
    }

    /**
     * Pulls cp and gd entries, then starts SyncManager2 for the current language with dayNumber
     * and courseProgress; UploadCallback receives callFrom and the language id to handle the
     * result.
     */
    public void startSynchronization(Context context, int dayNumber, int callFrom, int courseProgress) {

        int languageId = AppUtils.getLanguageId(context);

        syncProgressCounter(context);
        syncDurationCounter(context);

        SyncManager2 syncTask = new SyncManager2();
        Log.d("firebaseSynchron", "On Start Synchronization " + callFrom);
        syncTask.setListener(new UploadCallback(this, context, callFrom, languageId));
        syncTask.startSyncForApp(context, languageId, dayNumber, courseProgress);

    }

    /**
     * The argument becomes the event's course id, and 104 is passed with it unchanged; any
     * EventBus subscriber for ProgressEvent receives it.
     */
    public final void postEvent(int courseId) {
        ProgressEvent event = new ProgressEvent(courseId, 104);
        EventBus.getDefault().post(event);
    }

    /**
     * Writes dayProgress to is/cp/<courseId>_<courseProgress> with a server-side ed; nothing is
     * sent when dayProgress is zero or negative.
     */
    public void uploadCourseProgress(final Context context, int courseId, int courseProgress, float dayProgress) {

        if (dayProgress > 0 && AppUtils.isFeatureEnabled(context)) {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMaximumFractionDigits(3);

            final com.google.firebase.auth.FirebaseUser currentUser = ((AuthActivity) context).getCurrentUser();
            if (currentUser != null) {
                com.google.firebase.database.DatabaseReference reference = com.google.firebase.database.FirebaseDatabase.getInstance().
                        getReference("v1").
                        child("users").
                        child(currentUser.getUid()).
                        child("is").
                        child("cp");

                // Course 3 with courseProgress 12 gives the key "3_12", so each pair has its own
                // child, and a later write for the same pair overwrites pr.
                String path = String.valueOf(courseId) + "_" + String.valueOf(courseProgress);

                Log.d("dsfklsnfksdf", "uploadCourseProgress " + path + " " + dayProgress + " ");

                Map<String, Object> updateValues = new HashMap<>();
                updateValues.put("/" + path + "/pr/", dayProgress);
                updateValues.put("/" + path + "/ed/", com.google.firebase.database.ServerValue.TIMESTAMP);

                reference.updateChildren(updateValues);
            }
        }
    }

    /**
     * Starts a TotalProgressWriter thread with the given values; the caller does not wait for it.
     */
    public void startProgressThread(final Context context, int languageId, int courseType, float dayProgress, long startDate) {
        Thread updateProgressThread = new TotalProgressWriter(this, context, languageId, courseType, dayProgress, startDate);
        updateProgressThread.start();
    }

    /**
     * Writes one setting under cg/<stringName>, matching the name case-insensitively. Per-language
     * names go to <languageId>/st as an int, sr and fs keep the float, and any other name stores
     * the value with its fraction dropped but still typed float. ed always gets a server
     * timestamp, and DurationCompletion receives the original value.
     */
    public void uploadSettingValue(Context context, String stringName, float value) {

        com.google.firebase.auth.FirebaseUser user = ((AuthActivity) context).getCurrentUser();

        if (user != null && AppUtils.isFeatureEnabled(context)) {
            com.google.firebase.database.DatabaseReference reference = com.google.firebase.database.FirebaseDatabase.getInstance().
                    getReference("v1").
                    child("users").
                    child(user.getUid()).
                    child("cg").child(stringName);

            Map<String, Object> updateValues = new HashMap<>();

            if (stringName.equalsIgnoreCase("la") ||
                    stringName.equalsIgnoreCase("js") ||
                    stringName.equalsIgnoreCase("tr") ||
                    stringName.equalsIgnoreCase("sm") ||
                    stringName.equalsIgnoreCase("kb") ||
                    stringName.equalsIgnoreCase("sf")) {

                int languageId = AppUtils.getLanguageId(context);
                // The int cast truncates toward zero: 2.9 becomes 2 and -1.5 becomes -1.
                updateValues.put("/" + languageId + "/st/", (int) value);

            } else {
                if (stringName.equalsIgnoreCase("sr") || stringName.equalsIgnoreCase("fs")) {
                    updateValues.put("/st/", value);
                } else {
                    // The double cast drops the fraction but keeps the float type, so 3.7 is sent
                    // as 3.0.
                    updateValues.put("/st/", (float) (int) value);
                }
            }
            updateValues.put("/ed/", com.google.firebase.database.ServerValue.TIMESTAMP);

            reference.updateChildren(updateValues).addOnCompleteListener(
                    new DurationCompletion(this, value, context, reference));
        }
    }

    /**
     * Stores the country code at cg/ct/country, with a server timestamp at cg/ct/ed, in one update
     * and without a completion listener.
     */
    public void uploadCountry(Context context, String countryCode) {
        com.google.firebase.auth.FirebaseUser user = ((AuthActivity) context).getCurrentUser();

        if (user != null && AppUtils.isFeatureEnabled(context)) {
            com.google.firebase.database.DatabaseReference reference = com.google.firebase.database.FirebaseDatabase.getInstance().
                    getReference("v1").
                    child("users").
                    child(user.getUid()).
                    child("cg");

            Map<String, Object> updateValues = new HashMap<>();

            updateValues.put("/ct/country/", countryCode);
            updateValues.put("/ct/ed/", com.google.firebase.database.ServerValue.TIMESTAMP);

            reference.updateChildren(updateValues);
        }
    }

    /**
     * Reads cg/ct once, with children ordered by key, and lets SettingsFallbackListener handle the
     * snapshot.
     */
    public void syncCountry(Context context) {
        com.google.firebase.auth.FirebaseUser user = ((AuthActivity) context).getCurrentUser();

        if (user != null && AppUtils.isFeatureEnabled(context)) {
            com.google.firebase.database.Query reference = com.google.firebase.database.FirebaseDatabase.getInstance().
                    getReference("v1").
                    child("users").
                    child(user.getUid()).
                    child("cg").child("ct");

            SettingsFallbackListener valueListener = new SettingsFallbackListener(this, context);
            reference.orderByKey().addListenerForSingleValueEvent(valueListener);
        }
    }

    /**
     * Replaces any earlier callback, since the holder keeps only one.
     */
    public void setCallback(SyncCallback callback) {
        ListenerHolder listenerHolder = getHolder();
        listenerHolder.callback = callback;
    }

    /**
     * Creates the holder on first use and returns the same instance afterwards.
     */
    public final ListenerHolder getHolder() {
        if (holder != null) {
            return holder;
        } else {
            holder = new ListenerHolder();
            return holder;
        }
    }

    /**
     * Holds the single SyncCallback set through setCallback.
     */
    protected static class ListenerHolder {
        public SyncCallback callback;

        public ListenerHolder() {}
    }

    public interface SyncCallback {
        boolean onSyncResult(boolean result);
    }

}
