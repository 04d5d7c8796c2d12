/*
 * Moves a signed-in user's data between local storage and the realtime database under
 * v1/users/<uid>. onLoginResult either takes the new-user path or reads is/cc and leaves the
 * choice to UserLoadCallback. New sessions go through handleUserSession, which, when local
 * progress exists, copies it up directly or asks the user through a dialog; without progress it
 * restores the default courses. Both restore paths stage settings, upload earnings and hints, then
 * call finishSync, which pushes the current course and UI language and signals the holder
 * callback. The remaining methods write single counters through transactions or multi-path
 * updates.
 */
package app.sync;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.norvotix.R;
import com.norvotix.activities.Application;
import com.norvotix.fragments.bottom_menu.learn.objects.DashboardEventBus;

import app.auth.AuthActivity;
import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.dialog.MessageDialog;
import app.model3.Preferences;
import app.progress.EarningsManager;
import app.progress.HintsRepository;
import app.util.AppUtils;
import app.util.PreferenceStore;
import app.util.RemoteConfigReader;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserDataSync extends SyncManager {

    /**
     * Acts only when the feature check fails. It then releases the user database instances, points
     * the current user database at newEmail and grants access. Callers pass either an email or a
     * uid here.
     */
    public final void clearLocalData(Context context, String newEmail) {
        if (!AppUtils.isFeatureEnabled(context)) {
            UserDataDbHelper.getInstance(context).releaseInstances();
            PreferenceStore.setCurrentUserDb(context, newEmail);
            PreferenceStore.grantUserAccess(context);
        }
    }

    /**
     * Writes the UI language id and a value from ServerValue.TIMESTAMP under is/cc in one multi-path update; the
     * listener runs once the write completes.
     */
    public void uploadNativeLanguage(Context context, int UILangID) {
        // The cast needs context to be an AuthActivity; any other Context throws
        // ClassCastException. This holds for every method here that reads the current user.
        FirebaseUser user = ((AuthActivity) context).getCurrentUser();

        if (user != null && AppUtils.isFeatureEnabled(context)) {


            Log.d("evrgererve", "insertCurrentNativeLanguage: " + UILangID);
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference userNlRef = database.getReference("v1").child("users").child(user.getUid()).child("is").child("cc");
            Map<String, Object> langData = new HashMap<>();

            // Keys beginning with / are paths relative to is/cc, so tr/id and tr/ed land together
            // in one atomic update.
            langData.put("/tr/id/", UILangID);
            langData.put("/tr/ed/", ServerValue.TIMESTAMP);

            userNlRef.updateChildren(langData).addOnCompleteListener(new RecordUploadListener(this, database, user, context));
        }
    }

    /**
     * Zeroes both counters under bo/fh on the server when a user is signed in and the feature
     * check passes.
     */
    public void resetHintCounters(Context context) {
        FirebaseUser user = ((AuthActivity) context).getCurrentUser();

        if (user != null && AppUtils.isFeatureEnabled(context)) {


            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference bonyRef = database.getReference("v1").child("users").child(user.getUid()).child("bo").child("fh");
            Map<String, Object> langData = new HashMap<>();

            langData.put("/1/", 0);
            langData.put("/2/", 0);

            bonyRef.updateChildren(langData).addOnSuccessListener(new SaveSuccessListener(this, context));
        }

        // Sits outside the if, so the local values are reset even with no user, and without
        // waiting for the remote write.
        PreferenceStore.resetFreeHintsValues(context);
    }

    /**
     * Pushes the local flower count to ea/fl and each earning record's bees to
     * ex/<course>/<app>/be, one update per record. None of these writes is awaited, and sibling
     * children not named in a map are left as they are.
     */
    public final void uploadExerciseData(Context context) {

        FirebaseUser user = ((AuthActivity) context).getCurrentUser();
        if (user != null && AppUtils.isFeatureEnabled(context)) {

            int flowers = PreferenceStore.getFlowers(context);

            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference earnRef = database.getReference("v1").child("users").child(user.getUid()).child("ea");
            Map<String, Object> earnData = new HashMap<>();
            earnData.put("/fl/", flowers);

            earnRef.updateChildren(earnData);


            DatabaseReference exerciseRef = database.getReference("v1").child("users").child(user.getUid()).child("ex");

            ArrayList<EarningsManager.EarningRecord> earnings = new EarningsManager().getAllEarnings(context);

            for (EarningsManager.EarningRecord record : earnings) {
                Log.d("vrejnwri", record.getCourseId() + " " + record.getBees());

                Map<String, Object> key = new HashMap<>();
                // Example: a record with course 5, app 2 and 40 bees writes 40 at ex/5/2/be.
                key.put("/" + record.getCourseId() + "/" + record.getAppId() + "/be/", record.getBees());

                exerciseRef.updateChildren(key);
            }
        }
    }


    /**
     * Sends course status, the current course and the UI language in that order, without awaiting
     * any of them. It then reports false to the holder callback and posts the dashboard event.
     */
    public final void finishSync(Context context) {

        if (AppUtils.isFeatureEnabled(context)) {
            uploadCourseStatus(context);

            new CourseSyncTask(context).insertCurrentCourse(context, AppUtils.getLanguageId(context));

            uploadNativeLanguage(context, AppUtils.getUiLanguageId(context));

            if (holder != null && holder.callback != null) {
                holder.callback.onSyncResult(false);
            }

            EventBus.getDefault().post(new DashboardEventBus(1));
        }
    }

    /**
     * Sets up an account that has no earlier progress. It resets local data, copies the default
     * courses when the current file is not the default one, seeds hints from remote config and
     * pushes state through finishSync. It then uploads stats, logs sign-up when context is an
     * AuthActivity and refreshes the app.
     */
    public final void restoreCourses(Context context, String uid) {
        clearLocalData(context, uid);

        // Indexes 0 and 1 are the two hint kinds, which updateHints writes to bo/hi/1 and bo/hi/2.
        int[] serverHints = new RemoteConfigReader().getNewUserHints(context);

        LearningDatabase db = UserDataDbHelper.getInstance(context);
        // The delete comes first so the insert does not collide with existing rows; nothing wraps
        // the two statements in a transaction.
        // Copied only into another user's file (the default one already holds them), from the
        // default file attached under its name.
        if (!AppUtils.isUserDataDatabase(context)) {
            db.attachDatabase(context, "languages_user_data");
            db.execute("DELETE FROM Courses");
            db.execute("INSERT INTO Courses SELECT * FROM languages_user_data.Courses");
        }

        updateHints(context, serverHints[0], serverHints[1]);

        finishSync(context);

        uploadStats(context);
        if (context instanceof AuthActivity) {
            ((AuthActivity) context).logSignUp();
        }
        refreshApplication(context);
    }

    /**
     * Does anything only when languages_user_data.db exists beside the app databases. For a new
     * user with progress, it either syncs local data at once (separate app with a pending old-app
     * upload) or shows a dialog whose answer SyncCompletionCallback handles; with no progress it
     * restores courses. For a returning user it resets local state, the hot offer time and the
     * ac/tr timestamps, then calls onLogin. Any exception is only logged.
     */
    public final void handleUserSession(final Context context, final String email, boolean isNewUser,
                                        final int registerType) {
        try {
            // getDatabasePath("A") is used only for its parent directory, which the file name is
            // joined to.
            String path = context.getDatabasePath("A").getParent();
            File file = new File(path + "//languages_user_data.db");

            if (file.exists()) {
                if (isNewUser) {
                    UserDataDbHelper.getInstance(context);
                    if (hasProgress(context)) {
                        if (AppUtils.isSeparateApp(context) && PreferenceStore.needsOldAppDataUpload(context)) {
                            syncLocalData(context, email, registerType);
                        } else {
                            PreferenceStore.setDialogPriorityState(context, true);
                            MessageDialog dialog = new MessageDialog(context);
                            Resources resources = context.getResources();

                            String title = resources.getString(R.string.firebase_synchronization_dialog_title);
                            String message = resources.getString(R.string.firebase_synchronization_dialog_message);
                            String firstButton = resources.getString(R.string.button_no);
                            String secondButton = resources.getString(R.string.button_yes);
                            dialog.showDialog(title, message, firstButton, secondButton, true);

                            dialog.setListeners(new SyncCompletionCallback(this, context, email, registerType));
                        }
                    } else {
                        restoreCourses(context, email);
                    }
                } else {
                    clearLocalData(context, email);

                    // Only a positive stored age is sent, as a float, through uploadSettingValue.
                    if (PreferenceStore.getUserAge(context) > 0) {
                        uploadSettingValue(context, "ua", (float) PreferenceStore.getUserAge(context));
                    }

                    PreferenceStore.setHotOfferTime(context, 0L);
                    Log.d("frejwrefjerjf", "login 1: " + registerType);
                    PreferenceStore.setCnlTimestamp(context, "ac", 0L);
                    PreferenceStore.setCnlTimestamp(context, "tr", 0L);


                    onLogin(context, registerType);
                }

            }
        } catch (Exception ex) {
            // ex.getMessage() can be null, so it is turned into a string before Log.d gets it.
            Log.d("vfejnrvenvre", String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Keeps this device's progress for a newly signed-in account. Settings are captured, local
     * data is reset, and the settings are stored again through PreferenceStore, with per-course
     * ones keyed by the current language id. Earnings and hints are then either staged or
     * uploaded, and the sync finishes.
     */
    public final void syncLocalData(Context context, String email, int registerType) {

        // Captured before clearLocalData runs, so its reset cannot change the values copied below.
        Preferences localPrefs = PreferenceStore.getExerciseSettings(context);

        clearLocalData(context, email);

        int languageId = AppUtils.getLanguageId(context);

        PreferenceStore.setSetting(context, "so", 1);
        PreferenceStore.setSetting(context, "sr", localPrefs.getSpeed());
        PreferenceStore.setSetting(context, "ch", localPrefs.getChapter());
        PreferenceStore.setSettingForLevel(context, languageId, "la", localPrefs.getLanguage());
        PreferenceStore.setSettingForLevel(context, languageId, "js", localPrefs.getJavascript());
        PreferenceStore.setSettingForLevel(context, languageId, "sm", localPrefs.getSmoothing());
        PreferenceStore.setSettingForLevel(context, languageId, "tr", localPrefs.getTransition(context));
        PreferenceStore.setSettingForLevel(context, languageId, "kb", localPrefs.getKeyboard());
        PreferenceStore.setSetting(context, "fs", localPrefs.getFontSize());
        PreferenceStore.setSetting(context, "dp", localPrefs.getPadding());

        // With a separate app and a pending old-app upload, flowers, bees and hints go into
        // temporary PreferenceStore slots. Otherwise flowers are set to the default-user amount
        // and uploaded directly with the local hints.
        if (AppUtils.isSeparateApp(context) && PreferenceStore.needsOldAppDataUpload(context)) {

            EarningsManager earningsManager = new EarningsManager();

            int flowers = PreferenceStore.getDefaultUserFlowers(context);
            // Element 1 of getAppBeeStats is taken as the bee count for apps 1, 2 and 3. Counts of
            // zero or below are not staged.
            int Bees1 = earningsManager.getAppBeeStats(context, languageId, 1)[1];
            int Bees2 = earningsManager.getAppBeeStats(context, languageId, 2)[1];
            int Bees3 = earningsManager.getAppBeeStats(context, languageId, 3)[1];

            PreferenceStore.addFlowersTemp(context, flowers);

            if (Bees1 > 0) {
                PreferenceStore.addBeesTemp(context, languageId, 1, Bees1);
            }
            if (Bees2 > 0) {
                PreferenceStore.addBeesTemp(context, languageId, 2, Bees2);
            }
            if (Bees3 > 0) {
                PreferenceStore.addBeesTemp(context, languageId, 3, Bees3);
            }

            int[] serverHints = new RemoteConfigReader().getNewUserHints(context);
            int[] localHints = new HintsRepository().getHints(context);

            // Each hint kind takes the larger of the remote-config and local values: server 3 and
            // local 5 stage 5.
            PreferenceStore.addHintsTemp(context, 1, Math.max(serverHints[0], localHints[0]));
            PreferenceStore.addHintsTemp(context, 2, Math.max(serverHints[1], localHints[1]));
        } else {

            PreferenceStore.setFlowers(context, PreferenceStore.getDefaultUserFlowers(context));
            uploadExerciseData(context);

            int[] hintsData = new HintsRepository().getHints(context);
            updateHints(context, hintsData[0], hintsData[1]);
        }

        // Runs after both branches have already read or uploaded the flower count.
        PreferenceStore.resetFlowers(context);
        finishSync(context);

        uploadStats(context);

        onLogin(context, registerType);
        if (context instanceof AuthActivity) {
            ((AuthActivity) context).logSignUp();
        }
        refreshApplication(context);

        // Cleared last, so an exception before this point leaves the old-app upload pending for
        // the next login.
        PreferenceStore.setNeedsOldAppDataUpload(context, false);
    }

    /**
     * With connection state 0, it only reports false to the holder callback. Otherwise it starts
     * the app's data sync and, for a signed-in user, takes the new-user path when isNewUser is set
     * or an old-app upload is pending. In every other case it reads is/cc once and lets
     * UserLoadCallback decide.
     */
    public void onLoginResult(Context context, boolean isNewUser, int registerType) {
        int connectionState = AppUtils.getConnectionState(context);

        if (connectionState != 0) {
            // Requires context to be an AuthActivity whose application is an Application, or the
            // casts throw.
            AuthActivity activityContext = ((AuthActivity) context);
            Application app = ((Application) activityContext.getApplication());

            if (app != null) {
                app.startDataSync();
            }

            FirebaseUser user = activityContext.getCurrentUser();

            if (user != null) {
                Log.d("vfejnrvenvre", "isNewUser: " + isNewUser + " " + registerType);

                if (isNewUser || (AppUtils.isSeparateApp(context) && PreferenceStore.needsOldAppDataUpload(context))) {
                    // The uid is passed as the email argument, so the local user database is keyed
                    // by uid.
                    handleUserSession(context, user.getUid(), true, registerType);
                } else {
                    FirebaseDatabase database = FirebaseDatabase.getInstance();
                    DatabaseReference userExists = database.getReference("v1").child("users").child(user.getUid()).child("is").child("cc");
                    userExists.addListenerForSingleValueEvent(new UserLoadCallback(this, context, user, registerType));
                }
            }
        } else if (holder != null && holder.callback != null) {
            holder.callback.onSyncResult(false);
        }
    }

    /**
     * Hints1 and Hints2 map to hint ids 1 and 2. Zero amounts are skipped, and each non-zero one
     * runs its own transaction on bo/hi/<id> with the locally read hint counts. Hints1=0 and
     * Hints2=4 run a single transaction on bo/hi/2 with 4.
     */
    public void uploadHints(Context context, int Hints1, int Hints2) {
        FirebaseUser user = ((AuthActivity) context).getCurrentUser();

        if (user != null && AppUtils.isFeatureEnabled(context)) {

            FirebaseDatabase database = FirebaseDatabase.getInstance();

            int[] usedHints = new HintsRepository().getHints(context);

            for (int AppID = 0; AppID < 2; AppID++) {
                if ((AppID == 0 && Hints1 != 0) || (AppID == 1 && Hints2 != 0)) {
                    int HintID = (AppID == 0) ? 1 : 2;
                    int Hints = (AppID == 0) ? Hints1 : Hints2;

                    Log.d("rjewnewrvewvwe", "uploadUserHints " + HintID + " " + Hints);
                    // A transaction instead of a plain set, so a concurrent change to the same
                    // counter makes the database retry the update against the latest value.
                    database.getReference("v1").child("users").child(user.getUid()).child("bo").
                            child("hi").child(String.valueOf(HintID)).
                            runTransaction(new HintsTransaction(this, HintID, Hints, usedHints, context));


                }
            }
        }
    }

    /**
     * These static helpers only forward to the instance methods of the given UserDataSync.
     */
    public static void startRestore(UserDataSync sync, Context context, String uid) {
        sync.restoreCourses(context, uid);
    }

    public static void startLoginSync(UserDataSync sync, Context context, String email, int registerType) {
        sync.syncLocalData(context, email, registerType);
    }

    public static void startRestoreWithOptions(UserDataSync sync, Context context, String email, boolean isNewUser,
                                               int registerType) {
        sync.handleUserSession(context, email, isNewUser, registerType);
    }

    /**
     * Flowers go to the account-wide ea/fl counter and bees to ex/<CourseId>/<AppId>/be. Each
     * non-zero amount is applied through an EarningsTransaction, so flowers=0 and bees=7 touch
     * only the bee path.
     */
    public void uploadExerciseCounts(Context context, int CourseId, int AppId, int flowers, int bees) {
        FirebaseUser user = ((AuthActivity) context).getCurrentUser();

        if (user != null && AppUtils.isFeatureEnabled(context)) {

            FirebaseDatabase database = FirebaseDatabase.getInstance();

            for (int count = 0; count < 2; count++) {
                if (count == 0 && flowers != 0 || count == 1 && bees != 0) {

                    String key = (count == 0) ? "fl" : "be";
                    int value = (count == 0) ? flowers : bees;

                    DatabaseReference beeRef = null;
                    if (key.equalsIgnoreCase("fl")) {
                        beeRef = database.getReference("v1").child("users").child(user.getUid()).child("ea").child("fl");
                    } else {
                        beeRef = database.getReference("v1").child("users").child(user.getUid()).child("ex").child(String.valueOf(CourseId)).child(String.valueOf(AppId)).child("be");
                    }
                    beeRef.runTransaction(new EarningsTransaction(this, key, value, context, CourseId, AppId));
                }
            }

        }
    }

    /**
     * Unlike uploadHints, overwrites both bo/hi/1 and bo/hi/2 with the given values, zeros
     * included, in one multi-path update and without a transaction.
     */
    public final void updateHints(Context context, int Hints1, int Hints2) {
        FirebaseUser user = ((AuthActivity) context).getCurrentUser();

        if (user != null && AppUtils.isFeatureEnabled(context)) {

            FirebaseDatabase database = FirebaseDatabase.getInstance();

            Log.d("rjewnewrvewvwe", "updateHints 1 " + Hints1);
            Log.d("rjewnewrvewvwe", "updateHints 2 " + Hints2);

            DatabaseReference bo = database.getReference("v1").child("users").child(user.getUid()).child("bo").child("hi");
            Map<String, Object> bonus = new HashMap<>();
            bonus.put("/1/", Hints1);
            bonus.put("/2/", Hints2);

            bo.updateChildren(bonus);
        }
    }
}
