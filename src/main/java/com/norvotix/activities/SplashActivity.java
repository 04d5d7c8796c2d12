/*
 * Drives the launch screen. On each resume it copies or refreshes three bundled databases in a
 * chain of background steps and advances a progress bar. It then picks the next screen from first
 * start-up, fresh install and any pending discount purchase. That purchase can come from intent
 * actions, app links, dynamic links or a stored notification URL. Onboarding, offer, sign-in, age,
 * password-reset or what's-new fragments all go into one container, or MainActivity opens. Public
 * fields (context, firstStartUp, dataLoaded, hasPendingPurchase, pendingProductId) carry the
 * shared state; onCreate must run before onResume, because the loader chain and progress updates
 * rely on the context and dataLoaded it sets.
 */
package com.norvotix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.norvotix.R;
import com.norvotix.utils.LocaleUtils;
import com.google.firebase.messaging.FirebaseMessaging;

import app.core.animation.transition.Animations;
import app.core.animation.transition.DefaultTransition;
import app.core.animation.transition.Transition;
import app.core.animation.transition.TransitionMode;

import app.auth.AuthActivity;
import app.auth.SplashPreloadTask;
import app.auth.SplashSyncCallback;
import app.auth.SplashConfigListener;
import app.auth.ActivityFinishRunnable;
import app.auth.SplashProceedRunnable;
import app.auth.SplashCloseListener;
import app.auth.ProgressBarAnimator;

import app.onboarding.AgeFragment;
import app.onboarding.OnboardingFragment;
import app.onboarding.PasswordResetFragment;
import app.onboarding.PremiumTrialFragment;
import app.onboarding.RegisterFragment;
import app.onboarding.SignInFragment;
import app.onboarding.StartUpSettingsFragment;
import app.onboarding.WelcomeOfferFragment;
import app.onboarding.WhatsNewFragment;

import app.events.Counter;
import app.model3.Preferences;
import app.util.AppUtils;
import app.util.BillingManager;
import app.util.MediaFiles;
import app.util.PreferenceStore;
import app.util.RewardManager;
import app.util.RemoteConfigReader;
import app.util.TimeSyncTask;
import app.sync.CourseSyncTask;
import app.sync.UserDataSync;
import app.progress.CourseRepository;
import app.progress.SubscriptionManager;
import app.notification.NotificationScheduler2;
import app.notification.NotificationScheduler;
import app.notification.OfferManager;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends AuthActivity and overrides its onAuthCompleted and onAuthFailed callbacks to push the
 * age or password-reset screen over the splash.
 */
public class SplashActivity extends AuthActivity {

    /**
     * Bound in onCreate and animated only through updateProgress, which posts a
     * ProgressBarAnimator to the UI thread.
     */
    public ProgressBar progressBar;
    /**
     * Holds the step of the load chain that is queued or running; each finished step replaces it
     * with a new task for the next step, because an AsyncTask instance can execute only once.
     */
    public DataLoadTask loaderTask;
    /**
     * Boxed flag: onCreate sets it to false and only the phrases step (3) sets it to true, so
     * startLoaderTask can unbox it on resume; once true, later resumes do not reload.
     */
    public Boolean dataLoaded;
    /**
     * Set to this in onCreate; updateProgress casts it back to Activity, so progress updates and
     * copyAssetFile need onCreate to have run.
     */
    public Context context;
    /**
     * Read once in onCreate from PreferenceStore and not changed here; it decides the portrait
     * lock, database resets, migration and which service setup runs.
     */
    public boolean firstStartUp;

    /**
     * Set when a deep link, intent action or offer parameter names a product that is not yet
     * purchased; navigateNext diverts to SplashProceedRunnable while it is true, and
     * showOnboardingFragment clears it.
     */
    public boolean hasPendingPurchase = false;
    /**
     * Product ID handed to OfferManager; the last parser to set it wins, so a lifetime offer in
     * the same URI replaces a yearly one.
     */
    public String pendingProductId;


    /**
     * Runs at object creation, before onCreate or any other lifecycle callback.
     */
    public SplashActivity() {
        LocaleUtils.updateConfig(this);
    }

    // Accessors used by the splash's tasks, listeners and runnables in app.auth.
    public static ProgressBar getProgressBar(SplashActivity activity) {
        return activity.progressBar;
    }

    public static boolean isFirstStartUp(SplashActivity activity) {
        return activity.firstStartUp;
    }

    public static Context getContext(SplashActivity activity) {
        return activity.context;
    }

    public static void proceedToNextScreen(SplashActivity activity) {
        activity.proceedToNext();
    }

    public static void showOnboardingFragment(SplashActivity activity) {
        activity.showOnboardingFragment();
    }

    public static void handleUri(SplashActivity activity, Uri uri) {
        activity.handleDeepLinkUri(uri);
    }

    public static void runInitializeServices(SplashActivity activity) {
        activity.initializeServices();
    }

    public static void runCheckLevelImages(SplashActivity activity) {
        activity.checkLevelImageFiles();
    }

    public static void runClearCache(SplashActivity activity) {
        activity.clearCacheDirectory();
    }


    // the offer is skipped when the current language already has a qualifying access grant
    public final boolean shouldShowOnboarding() {
        // A null or empty list falls through to true. Element 1 of a grant is read only when
        // element 0 equals 1, because && short-circuits. Example: grants [[1,6],[5,0]] skip the
        // first (6 is not 12) and return false on the second.
        ArrayList<int[]> grants = SubscriptionManager.getInstance(this).getAccessGrants(
                AppUtils.getLanguageId(context));

        if (grants != null && !grants.isEmpty()) {
            for (int[] grant : grants) {
                if (grant[0] == 1 && grant[1] == 12) {
                    return false;
                }

                if (grant[0] == 5) {
                    return false;
                }
            }
        }

        return true;
    }


    //show offer screen for the pending product, otherwise go to the next screen
    public final void showOnboardingFragment() {

        // Cleared first so that navigateNext, whether reached in the else branch or later, passes
        // its pending-purchase check instead of posting SplashProceedRunnable again.
        hasPendingPurchase = false;

        if (shouldShowOnboarding()) {
            // The offer is launched inside the splash container, and the close listener is
            // attached only after the launch call.
            OfferManager offerManager = new OfferManager(context);

            offerManager.launchOfferPurchase(
                    this,
                    R.id.SplashActivityContainer,
                    pendingProductId
            );

            offerManager.setOnCloseListener(new SplashCloseListener(this));
        } else {

            navigateNext();


        }

    }


    // loads the courses (333), words (2) and phrases (3) databases one after another
    private class DataLoadTask extends AsyncTask<Integer, Void, Integer> {
        /**
         * A weak reference keeps a queued task from holding a destroyed activity alive; each step
         * checks get() for null. The loaders also read the outer firstStartUp field directly.
         */
        public WeakReference<Context> contextRef;

        public DataLoadTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public Integer doInBackground(Integer... data) {
            // Each instance handles one step code and returns it; an unknown code returns -1,
            // which onPostExecute ignores. updateProgress can be called from this background
            // thread because it hops to the UI thread. Step 333 reaches 50%, step 2 reaches 75%
            // and step 3 reaches 90%; proceedToNext later sets 100.
            switch (data[0]) {
                case 3: {
                    loadPhrasesDatabase();

                    //check subscription for periodic update
                    SubscriptionManager.getInstance(SplashActivity.this).notifyPeriodicSubscriptions();

                    //copy bundled sound files when needed
                    if (AppUtils.isSeparateApp(contextRef.get()))
                        copySoundFiles();
                    //sync language descriptors when user levels are missing
                    if (!firstStartUp && !PreferenceStore.isUserLevelsAvailable(contextRef.get())) {
                        AppUtils.syncLanguageDescriptors(contextRef.get());
                    }
                    updateProgress(90);
                    return 3;
                }
                case 2: {
                    // The open time is recorded only while the activity is still reachable; the
                    // words load below runs anyway and does its own null check.
                    if (contextRef.get() != null)
                        saveOpenAppTime(contextRef.get());

                    loadWordsDatabase();
                    updateProgress(75);
                    return 2;
                }
                case 333: {
                    loadCoursesDatabase();
                    updateProgress(50);
                    return 333;
                }
            }
            return -1;
        }

        @Override
        public void onPostExecute(Integer result) {
            // Runs on the UI thread, and only for tasks that were not cancelled, since AsyncTask
            // calls onCancelled instead. A step cancelled by onPause therefore stops the chain
            // until onResume restarts it from 333.
            super.onPostExecute(result);
            Log.d("onPostExec", result + " ");
            switch (result) {
                case 333: {
                    if (contextRef.get() != null) {
                        // The next step runs as a new DataLoadTask on the thread-pool executor.
                        // The order is strictly courses, then words, then phrases, because each
                        // step starts only after the previous result arrives.
                        loaderTask.cancel(true);
                        loaderTask = new DataLoadTask(contextRef.get());
                        loaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 2);
                    }
                    break;
                }
                case 2: {
                    if (contextRef.get() != null) {

                        loaderTask.cancel(true);
                        loaderTask = new DataLoadTask(contextRef.get());
                        loaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 3);
                    }
                    break;
                }
                case 3: {

                    // Set even when the activity reference has been cleared, so a later
                    // startLoaderTask does not repeat the load; navigation happens only while the
                    // activity is still reachable.
                    dataLoaded = true;
                    if (contextRef.get() != null) {
                        navigateNext();
                    }
                    break;
                }
            }
        }

        /**
         * Same pattern as the other two loaders: an optional reset when not on first start-up,
         * then a copy from assets when the database is missing or its stored version is below the
         * threshold.
         */
        public final void loadCoursesDatabase() {
            if (contextRef.get() != null) {
                if (!firstStartUp)
                    AppUtils.resetDatabaseFile(contextRef.get(), "Courses.db");

                boolean updated = false;
                // A stored version below 6 counts as an update. The version is written as latest
                // before the copy, so a failed copy leaves the version current and only the exists
                // flag false, which still forces a copy on the next run. Example: stored 5 sets
                // updated, copies Courses.db and marks it present.
                if (PreferenceStore.getCoursesDatabaseVersion(contextRef.get()) < 6) {
                    PreferenceStore.setCoursesDatabaseVersionLatest(contextRef.get());
                    updated = true;
                }

                if (!PreferenceStore.isCoursesDatabaseExists(contextRef.get()) || updated) {
                    boolean isLoaded = copyAssetFile("Courses.db");
                    if (isLoaded) {
                        PreferenceStore.setCoursesDatabaseExists(contextRef.get(), true);
                        PreferenceStore.setCoursesDatabaseVersionLatest(contextRef.get());
                    } else
                        PreferenceStore.setCoursesDatabaseExists(contextRef.get(), false);
                }
            }
        }

        public final void loadPhrasesDatabase() {
            if (contextRef.get() != null) {
                if (!firstStartUp)
                    AppUtils.resetDatabaseFile(contextRef.get(), "FEL_Phrases.db");

                boolean updated = false;
                // Threshold 23: below it the version is bumped to 23 up front and the asset is
                // recopied.
                if (PreferenceStore.getPhrasesDatabaseVersion(contextRef.get()) < 23) {
                    PreferenceStore.setPhrasesDatabaseVersion23(contextRef.get());
                    updated = true;
                }

                // A database that exists and is current keeps its data and gets
                // resetGroupData(false). A fresh copy gets resetGroupData(true), but only past
                // first start-up. Exceptions from the flag updates and group reset after a
                // successful copy are swallowed, so such a failure can leave the exists flag or
                // version unset.
                if (PreferenceStore.isPhrasesDatabaseExists(contextRef.get()) && !updated) {
                    AppUtils.resetGroupData(contextRef.get(), false);
                } else {
                    boolean isLoaded = copyAssetFile("FEL_Phrases.db");
                    if (isLoaded) {
                        try {
                            PreferenceStore.setPhrasesDatabaseExists(contextRef.get(), true);
                            PreferenceStore.setPhrasesDatabaseVersion23(contextRef.get());
                            if (!firstStartUp) {
                                AppUtils.resetGroupData(contextRef.get(), true);
                            }
                        } catch (Exception ignored) {

                        }
                    } else PreferenceStore.setPhrasesDatabaseExists(contextRef.get(), false);
                }

                // Runs once per install. Categories of type 3 are populated only when the database
                // exists and the V17 marker is not yet stored, so a failed copy defers this to a
                // later launch.
                if (!PreferenceStore.isPhrasesLevelsDatabaseV17(contextRef.get()) && PreferenceStore.isPhrasesDatabaseExists(contextRef.get())) {
                    AppUtils.populateCategories(contextRef.get(), 3);
                    PreferenceStore.setPhrasesLevelsDatabaseV17(contextRef.get());
                }
            }
        }

        public final void loadWordsDatabase() {
            if (contextRef.get() != null) {
                if (!firstStartUp)
                    AppUtils.resetDatabaseFile(contextRef.get(), "FEL_Words.db");

                boolean updated = false;
                // Threshold 24 mirrors the phrases check: updateGroupsIfChanged(false) runs for an
                // existing current database, and updateGroupsIfChanged(true) runs after a recopy
                // for returning users.
                if (PreferenceStore.getWordsDatabaseVersion(contextRef.get()) < 24) {
                    PreferenceStore.setWordsDatabaseVersion24(contextRef.get());
                    updated = true;
                }

                if (PreferenceStore.isWordsDatabaseExists(contextRef.get()) && !updated) {
                    AppUtils.updateGroupsIfChanged(contextRef.get(), false);
                } else {
                    boolean isLoaded = copyAssetFile("FEL_Words.db");
                    if (isLoaded) {
                        try {
                            PreferenceStore.setWordsDatabaseExists(contextRef.get(), true);
                            PreferenceStore.setWordsDatabaseVersion24(contextRef.get());
                            if (!firstStartUp) {
                                AppUtils.updateGroupsIfChanged(contextRef.get(), true);
                            }
                        } catch (Exception ignored) {

                        }
                    } else PreferenceStore.setWordsDatabaseExists(contextRef.get(), false);
                }

                // One-time population with type 2, gated on the V18 marker and on the database
                // being present.
                if (!PreferenceStore.isWordsLevelsDatabaseV18(contextRef.get()) && PreferenceStore.isWordsDatabaseExists(contextRef.get())) {
                    AppUtils.populateCategories(contextRef.get(), 2);
                    PreferenceStore.setWordsLevelsDatabaseV18(contextRef.get());
                }
            }
        }
    }

    public void startDataLoading() {
        // When the host activity is not ready, the course sync is skipped and the splash goes
        // straight to proceedToNext. Otherwise SplashSyncCallback receives the result of a
        // CourseSyncTask started with code 3.
        if (AppUtils.isHostActivityReady(this)) {
            CourseSyncTask syncTask = new CourseSyncTask(this);
            syncTask.setSyncListener(new SplashSyncCallback(this));
            syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 3);
        } else {
            proceedToNext();
        }
    }

    public void startLoaderTask() {
        // Called on every resume: shows 25%, then starts the chain at step 333. If a task exists
        // and loading has not finished, that task is cancelled at whatever step it reached and the
        // chain restarts from the courses step; once dataLoaded is true nothing is started.
        updateProgress(25);
        if (loaderTask != null) {
            if (!dataLoaded) {
                loaderTask.cancel(true);
                loaderTask = new DataLoadTask(this);
                loaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 333);
            }
        } else {
            loaderTask = new DataLoadTask(this);
            loaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 333);
        }
    }


    //check first start up fragment for show
    public void showFirstStartFragmentIfNeeded() {
        // Delegates directly; no extra condition is checked here.
        showFirstStartFragment();
    }


    //remove the first start up and register fragments and show the start up settings fragment
    public void resetStartFragments() {

        // Each removal is its own transaction committed with commit(), which throws
        // IllegalStateException after the activity state is saved, unlike the
        // commitAllowingStateLoss calls elsewhere in this class.
        Fragment firstLogin = getSupportFragmentManager().findFragmentByTag("first_start_up_fragment");
        if (firstLogin != null) {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(firstLogin);
            transaction.commit();
        }
        Fragment firstRegister = getSupportFragmentManager().findFragmentByTag("first_start_up_register_fragment");
        if (firstRegister != null) {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(firstRegister);
            transaction.commit();
        }
        // The settings fragment is added without checking for an existing instance;
        // addFirstStartFragment looks for this tag and will not add onboarding once it is present.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.SplashActivityContainer, new StartUpSettingsFragment(), "start_up_settings_fragment_tag");
        transaction.commit();
    }


    //store the screen state for landscape display cutouts and for phones
    public final void applyCutoutLayout() {
        // On API 28 and later with insets available, the flag is set only for a display cutout in
        // landscape. When getRootWindowInsets returns null (view not attached) or on older
        // versions, it is set when the tablete integer resource is 0. This method only ever sets
        // the flag to true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    PreferenceStore.setScreenStateSaved(this, true);
                }
            } else if (getResources().getInteger(R.integer.tablete) == 0) {
                PreferenceStore.setScreenStateSaved(SplashActivity.this, true);
            }
        } else {
            if (getResources().getInteger(R.integer.tablete) == 0) {
                PreferenceStore.setScreenStateSaved(SplashActivity.this, true);
            }
        }
    }

    //show premium offer fragment when the subscription is available
    public void showPremiumFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);


        CourseRepository courseRepo = new CourseRepository(this);
        // Fewer than two courses selects the first product ID, two or more the second. Example:
        // countCourses() returning 1 gives 1 < 2, so the first ID is looked up.
        boolean trailOrfreeTrial = courseRepo.countCourses() < 2;

        String productId = trailOrfreeTrial
                ? "com.fel.one.subscription.1month"
                : "com.fel.all.subscription.1month";

        // Without a matching subscription no fragment is added and loading starts instead. A
        // remote config offer screen of 3 adds WelcomeOfferFragment without a tag; any other value
        // adds the tagged PremiumTrialFragment.
        if (SubscriptionManager.getInstance(this)
                .findCourseSubscription(this, productId) != null) {
            RemoteConfigReader remoteConfigReader = new RemoteConfigReader();
            int offer_screen = remoteConfigReader.getOfferScreen(context);
            if (offer_screen == 3) {
                transaction.add(R.id.SplashActivityContainer, new WelcomeOfferFragment());
                transaction.commitAllowingStateLoss();
            } else {
                Fragment fragment = new PremiumTrialFragment();
                transaction.add(R.id.SplashActivityContainer, fragment, "first_start_up_premium_fragment");
                transaction.commitAllowingStateLoss();
            }

        } else startDataLoading();
    }


    //show register fragment
    public void showRegisterFragment() {
        // Added on top of whatever is in the container, with slide animations;
        // commitAllowingStateLoss lets it commit even after onSaveInstanceState.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
        Fragment fragment = new RegisterFragment();
        transaction.add(R.id.SplashActivityContainer, fragment, "first_start_up_register_fragment");
        transaction.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Counter event) {

        if (event != null) {
            // Delivered on the main thread, and only while registered between onStart and onStop.
            // Size 9 navigates. Sizes 5 and 7 both open sign-in with the event caption as email, 5
            // with the flag true and 7 with false. Other sizes are ignored.
            switch (event.getSize()) {
                // navigate to next screen
                case 9: {
                    navigateNext();
                    break;
                }
                //show login fragment with the mode given by the event
                case 7:
                case 5: {
                    if (event.getSize() == 5) {
                        showLoginFragmentWithMode(event.getCaption(), true);
                    } else {
                        showLoginFragmentWithMode(event.getCaption(), false);
                    }
                    break;
                }
            }
        }
    }


    //first start up fragment show
    public final void addFirstStartFragment() {
        // Guarded by both tags so onboarding is not stacked twice and is not shown once the
        // start-up settings screen exists.
        if (getSupportFragmentManager().findFragmentByTag("first_start_up_fragment") == null && getSupportFragmentManager().findFragmentByTag("start_up_settings_fragment_tag") == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            OnboardingFragment firstStartUp = new OnboardingFragment();
            transaction.add(R.id.SplashActivityContainer, firstStartUp, "first_start_up_fragment");
            transaction.commitAllowingStateLoss();
        }
    }

    //show first start up fragment, or finish when it is already added
    public final void showFirstStartFragment() {
        // Unlike addFirstStartFragment, the new instance is marked as a trial user. If the
        // onboarding fragment is already attached the activity finishes instead; a tagged fragment
        // that is not yet added leaves nothing to do.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("first_start_up_fragment");
        if (fragment == null) {
            OnboardingFragment firstStartUp = new OnboardingFragment();
            firstStartUp.setTrialUser(true);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.SplashActivityContainer, firstStartUp, "first_start_up_fragment");
            transaction.commitAllowingStateLoss();
        } else {
            if (fragment.isAdded()) {
                finish();

            }
        }
    }


    //show what's new fragment
    public final void showWhatsNewFragment() {
        // Added at most once per fragment manager, keyed by its tag.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("start_up_whats_new_fragment_tag");
        if (fragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.SplashActivityContainer, new WhatsNewFragment(), "start_up_whats_new_fragment_tag");
            transaction.commitAllowingStateLoss();
        }
    }


    public final void startBackgroundTask() {
        // Starts SplashPreloadTask on the thread-pool executor with no parameters; navigateNext
        // calls this before branching, except on the pending-purchase path, which returns first.
        new SplashPreloadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final void proceedToNext() {
        // syncCourseData runs only on first start-up, before the progress reaches 100.
        if (firstStartUp) {
            syncCourseData();
        }
        updateProgress(100);
        //check is need show whats new screen
        boolean enabled = PreferenceStore.isShowWhatsNewScreen(this);
        if (enabled) {
            PreferenceStore.setShowWhatsNewScreen(this, false);
            showWhatsNewFragment();
        } else {
            openMainActivity();
        }
    }


    public void openMainActivity() {

        // Reminders for the current language are shown first. The intent action is forwarded with
        // its action extra only when an action exists. The extra defaults to -1 without extras,
        // and Bundle.getInt yields 0 when extras exist but lack the key.
        AppUtils.showReminders(context, AppUtils.getLanguageId(context));
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);

        String action = null;
        if (getIntent() != null)
            action = getIntent().getAction();

        int actionData = -1;
        if (getIntent() != null && getIntent().getExtras() != null)
            actionData = getIntent().getExtras().getInt("action");


        if (action != null) {
            mainIntent.setAction(action);
            mainIntent.putExtra("action", actionData);
        }
        // CLEAR_TOP reuses an existing MainActivity in the task and clears activities above it.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        overridePendingTransition(R.anim.fadeout, R.anim.fadein);

        // The no-argument Handler is bound to the calling main thread's looper, so
        // ActivityFinishRunnable runs 1.5 seconds after MainActivity is started.
        new Handler().postDelayed(new ActivityFinishRunnable(this), 1500);

    }

    /**
     * Can be called from background threads such as DataLoadTask because the animator is posted
     * with runOnUiThread; it requires context to be set, which onCreate does.
     */
    public final void updateProgress(int progress) {
        ((Activity) context).runOnUiThread(new ProgressBarAnimator(this, progress));
    }


    @Override
    public void onAuthCompleted() {
        // After successful authentication, user data is reset and billing initialised before the
        // age screen is pushed with slide animations.
        AppUtils.resetData(this);
        BillingManager.getInstance(this, 2).init(this);
        Fragment fragment = new AgeFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
        transaction.add(R.id.SplashActivityContainer, fragment, "first_start_up_age_fragment");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onAuthFailed() {
        // A failed authentication pushes the password-reset screen over the splash.
        Fragment fragment = new PasswordResetFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
        transaction.add(R.id.SplashActivityContainer, fragment, "first_start_up_password_reset_fragment");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // firstStartUp and the exercise preferences are read first because the orientation lock
        // depends on them. When the tablete resource is 0, the screen locks to portrait if the
        // keyboard setting is 1 or on first start-up.
        Preferences preferences = PreferenceStore.getExerciseSettings(this);
        firstStartUp = PreferenceStore.isFirstApplicationStartUp(this);

        if (getResources().getInteger(R.integer.tablete) == 0 && (preferences.getKeyboard() == 1 || firstStartUp)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppUtils.setStatusBarColor(this, R.color.slash_screen_bg_color);
        setContentView(R.layout.activity_splash_layout);
        // context must be assigned before anything calls updateProgress or copyAssetFile;
        // startLoaderTask first runs from onResume, after this.
        context = this;

        ((TextView) findViewById(R.id.firstStartIfoTxt)).setVisibility(firstStartUp ? View.VISIBLE : View.GONE);

        SubscriptionManager.getInstanceForced(this);

        progressBar = findViewById(R.id.progressBar);
        // Fades the splash layout in with a 400 ms IN transition.
        Animations.TransitionBuilder builder = new Animations.TransitionBuilder((ConstraintLayout) findViewById(R.id.splashLayout));
        Transition transition = new DefaultTransition();
        transition.setDuration(400L);
        transition.setMode(TransitionMode.IN);
        builder.setTransition(transition);
        builder.build().start();


        //SET INITIAL LOADED DATA FALSE
        dataLoaded = false;

        //OPEN OFFER PAGE SKU LINK
        AppUtils.openOfferLink(getIntent(), this);

        //OPEN APP LINK
        handleAppLinkIntent();

        //handle intent action and dynamic link
        handleIntentAction();

        // The dialog priority state is reset to false on each creation; the log line only prints
        // the notification settings from remote config.
        PreferenceStore.setDialogPriorityState(context, false);
        Log.d("emrvevrevref", "" + new RemoteConfigReader().getNotificationSettings(context));
    }


    @Override
    public void onDestroy() {
        // Cancels any step that has not finished, including one still pending, whereas onPause
        // cancels only a running one.
        super.onDestroy();
        if (loaderTask != null && loaderTask.getStatus() != AsyncTask.Status.FINISHED)
            loaderTask.cancel(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume calls startLoaderTask, which restarts the chain unless loading has already
        // completed.
        startLoaderTask();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pending task is left alone. A running one is cancelled, and because its onPostExecute
        // is then skipped, the chain halts until the next resume.
        if (loaderTask != null && loaderTask.getStatus() == AsyncTask.Status.RUNNING) {
            loaderTask.cancel(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check avoids the exception EventBus throws on registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters on every stop, so counter events posted while the splash is hidden are not
        // received.
        EventBus.getDefault().unregister(this);
    }


    // copies an asset into the databases folder; false when copying or closing fails
    public final boolean copyAssetFile(String name) {
        // Writes to the app's databases directory, taken as the parent of the path for a database
        // named A, and creates that directory first; an existing file with the same name is
        // truncated and overwritten.
        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        OutputStream out = null;
        boolean copied = false;
        // Streams in 1 KB chunks. An IOException from opening or copying returns false, but the
        // finally block still closes both streams; a close failure after a successful copy turns
        // the result into false.
        try {
            in = assetManager.open(name);
            String outFileName = context.getDatabasePath("A").getParent();
            AppUtils.createDirectory(outFileName);
            File outFile = new File(outFileName, name);
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            copied = true;
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    copied = false;
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    copied = false;
                }
            }
        }
        return copied;
    }


    //proceed to next screen depending on preferences data
    public void navigateNext() {
        // Content counts are saved and the cutout layout recorded before any branch runs.
        AppUtils.saveContentCounts(this);
        applyCutoutLayout();

        // With a pending purchase and a non-zero startup state, SplashProceedRunnable is posted
        // after 1000 ms on first start-up or 1 ms otherwise, and the preload task and loading are
        // not started here.
        if (hasPendingPurchase && AppUtils.getStartupState(this) != 0) {
            new Handler().postDelayed(new SplashProceedRunnable(this), firstStartUp ? 1000 : 1);
            return;
        }


        startBackgroundTask();

        if (firstStartUp) {
            // A fresh install jumps to 100% and shows onboarding; a first start-up that is not a
            // fresh install is handled as a migration of existing user data.
            if (AppUtils.isFreshInstall(this)) {
                updateProgress(100);
                addFirstStartFragment();
            } else {
                // Migration order: flag the old-app sync, clear data files, and derive the native
                // language from the stored user language code. Then set the chapter to 1 when the
                // children tag applies, otherwise 0, and upload it as setting ch.
                PreferenceStore.setNeedsOldAppSync(this, true);
                AppUtils.clearDataFiles(this);
                PreferenceStore.setNativeLanguageCodeWithSync(this, AppUtils.getLanguageIdByCode(this, PreferenceStore.getUserLanguageCode(this)));

                boolean applyTag = PreferenceStore.isApplyTagForChildren(this);
                Preferences preferences = PreferenceStore.getExerciseSettings(this);
                preferences.setChapter(this, applyTag ? 1 : 0);

                new UserDataSync().uploadSettingValue(this, "ch", (float) preferences.getChapter());

                // The applied language's course is created if needed and made active before data
                // is reset and loading starts.
                int languageId = AppUtils.getAppliedLanguageId(this);
                CourseRepository repo = new CourseRepository(this);
                repo.ensureCourse(languageId);
                repo.setActiveCourse(languageId);
                AppUtils.resetData(this);

                startDataLoading();
            }
        } else {
            startDataLoading();
        }
    }


    public final void applyYearlyOffer(String offerValue) {

        // A null value is ignored. Each known key maps to one product, and the pending purchase is
        // set only if that product is not yet purchased; unknown keys change nothing. Example:
        // "50" with its product unpurchased sets hasPendingPurchase and the matching 50off product
        // ID.
        if (offerValue == null) return;

        switch (offerValue) {

            case "30": {
                if (PreferenceStore.isNotPurchased(getBaseContext(), "com.fel.all.subscription.12month.30off")) {
                    hasPendingPurchase = true;
                    pendingProductId = "com.fel.all.subscription.12month.30off";
                }
                break;
            }

            case "50": {
                if (PreferenceStore.isNotPurchased(getBaseContext(), "com.fel.all.subscription.12month.50off")) {
                    hasPendingPurchase = true;
                    pendingProductId = "com.fel.all.subscription.12month.50off";
                }
                break;
            }

            case "trial": {
                if (PreferenceStore.isNotPurchased(getBaseContext(), "com.fel.all.subscription.12month")) {
                    hasPendingPurchase = true;
                    pendingProductId = "com.fel.all.subscription.12month";
                }
                break;
            }

            case "offer6month": {
                if (PreferenceStore.isNotPurchased(getBaseContext(), "com.fel.all.subscription.6month.50off")) {
                    hasPendingPurchase = true;
                    pendingProductId = "com.fel.all.subscription.6month.50off";
                }
                break;
            }

        }
    }

    public final void applyLifetimeOffer(String offerValue) {

        // Same rules as applyYearlyOffer, for the two lifetime keys 30 and 50; handleDeepLinkUri
        // calls it only while the subscription is valid.
        if (offerValue == null) return;

        switch (offerValue) {

            case "30": {
                if (PreferenceStore.isNotPurchased(getBaseContext(), "com.fel.premium.lifetime.30off")) {
                    hasPendingPurchase = true;
                    pendingProductId = "com.fel.premium.lifetime.30off";
                }
                break;
            }

            case "50": {
                if (PreferenceStore.isNotPurchased(getBaseContext(), "com.fel.premium.lifetime.50off")) {
                    hasPendingPurchase = true;
                    pendingProductId = "com.fel.premium.lifetime.50off";
                }
                break;
            }

        }
    }

    public final void checkLevelImageFiles() {
        // Runs only until the images flag is set. Both copies (language IDs 2 and 3, code 111)
        // must succeed first. The flag is set before unzipping and cleared if either unzip fails,
        // so any failure is retried on a later launch.
        if (context != null && !PreferenceStore.isSaveImagesInDevices(context)) {
            boolean copiedToUsa = AppUtils.copyAssetFile(context, 2, "Level_1.zip", 111);
            boolean copiedToUk = AppUtils.copyAssetFile(context, 3, "Level_1.zip", 111);
            if (copiedToUsa && copiedToUk) {
                PreferenceStore.setSaveImagesInDevices(context, true);
                // Zip path per language ID: files dir + /ImagesDirectory/ + levelFolderName(id) +
                // Level_1.zip.
                boolean unzippedToUsaDirectory = AppUtils.unzipFile(context.getFilesDir().getAbsolutePath() + "/ImagesDirectory/" + AppUtils.levelFolderName(2) + "Level_1.zip");
                boolean unzippedToUkDirectory = AppUtils.unzipFile(context.getFilesDir().getAbsolutePath() + "/ImagesDirectory/" + AppUtils.levelFolderName(3) + "Level_1.zip");
                if (!unzippedToUsaDirectory || !unzippedToUkDirectory)
                    PreferenceStore.setSaveImagesInDevices(context, false);
            }
        }
    }

    public final void copySoundFiles() {
        // Same flow as checkLevelImageFiles with code 222, except the zip sits under
        // SoundsDirectory in a subfolder named by the applied language ID.
        if (context != null && !PreferenceStore.isSaveSoundsInDevices(context)) {
            boolean copiedToUsa = AppUtils.copyAssetFile(context, 2, "Level_1.zip", 222);
            boolean copiedToUk = AppUtils.copyAssetFile(context, 3, "Level_1.zip", 222);
            if (copiedToUsa && copiedToUk) {
                int id = AppUtils.getAppliedLanguageId(context);
                PreferenceStore.setSaveSoundsInDevices(context, true);
                // Example: applied ID 7 gives files dir + /SoundsDirectory/ + levelFolderName(2) +
                // 7/Level_1.zip.
                boolean unzippedToUsaDirectory = AppUtils.unzipFile(context.getFilesDir().getAbsolutePath() + "/SoundsDirectory/" + AppUtils.levelFolderName(2) + id + "/Level_1.zip");
                boolean unzippedToUkDirectory = AppUtils.unzipFile(context.getFilesDir().getAbsolutePath() + "/SoundsDirectory/" + AppUtils.levelFolderName(3) + id + "/Level_1.zip");
                if (!unzippedToUsaDirectory || !unzippedToUkDirectory)
                    PreferenceStore.setSaveSoundsInDevices(context, false);
            }
        }
    }


    //show login fragment by selected email
    public void showLoginFragment(String email) {
        // Adds SignInFragment only when none is tagged; if one exists, its fields are cleared and
        // the email argument is not applied. The cast relies on this tag being used only for
        // SignInFragment, as both login methods here do.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("first_start_up_login_fragment");
        if (fragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
            transaction.add(R.id.SplashActivityContainer, SignInFragment.newInstance(email), "first_start_up_login_fragment");
            transaction.commitAllowingStateLoss();
        } else
            ((SignInFragment) fragment).clearFields();

    }


    public final void handleAppLinkIntent() {

        // Only a data URI whose text contains the app-link host is handled; any exception,
        // including one from parsing its onboarding parameters, is swallowed.
        try {
            Intent appLinkIntent = getIntent();
            if (appLinkIntent != null) {
                Uri appLinkData = appLinkIntent.getData();
                if (appLinkData != null) {
                    String uriString = appLinkData.toString();
                    if (uriString.contains("applinks.language-app.example")) {
                        handleDeepLinkUri(Uri.parse(uriString));
                    }
                }
            }
        } catch (Exception ignored) {
        }

    }


    //show login fragment with selected email and mode flag
    public void showLoginFragmentWithMode(String email, boolean state) {
        // Same as showLoginFragment, but the mode flag is passed into the new fragment; an
        // existing instance only has its fields cleared.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("first_start_up_login_fragment");
        if (fragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
            transaction.add(R.id.SplashActivityContainer, SignInFragment.newInstanceWithFlag(email, state), "first_start_up_login_fragment");
            transaction.commitAllowingStateLoss();
        } else
            ((SignInFragment) fragment).clearFields();

    }

    public final void initializeServices() {
        // Setup common to every launch: FCM auto-init, a time sync, dash tabs, Firebase
        // preferences, the first-open timestamp and the set-if-unset times.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        new TimeSyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        PreferenceStore.disableAllDashTabs(SplashActivity.this);
        PreferenceStore.clearFireBasePrefs(context);
        PreferenceStore.setFirstOpenAppTimestamp(context, AppUtils.getServerTime());
        PreferenceStore.setTrialDialogShowedTimeIfUnset(context);

        PreferenceStore.setFirstRunAppTimeIfUnset(SplashActivity.this);

        // On first start-up, the trial offer time (and the hot offer time when the 24-hour offer
        // is on) is set to server time, and Google sign-in starts with 3. Otherwise the hot offer
        // time is zeroed when the 24-hour offer is off. Returning-user services then start, cached
        // png and mp3 files are deleted, data reloads and stale subscription rows expire.
        if (firstStartUp) {

            long currentTime = AppUtils.getServerTime();
            PreferenceStore.setTrialOffer(context, currentTime);

            boolean offer_24 = new RemoteConfigReader().isOffer24Hours(this);

            if (offer_24) {
                PreferenceStore.setHotOfferTime(context, currentTime);
            }

            startGoogleSignIn(3);
        } else {

            boolean offer_24 = new RemoteConfigReader().isOffer24Hours(this);

            if (!offer_24) {
                PreferenceStore.setHotOfferTime(context, 0L);
            }

            new NotificationScheduler().fetchRemoteNotifications(this);

            BillingManager.getInstance(this, 2).init(this);
            initFirebaseAuth();
            MediaFiles.deleteFilesWithSuffix(getFilesDir().getAbsolutePath() + "/ImagesDirectory", ".png");
            MediaFiles.deleteFilesWithSuffix(getFilesDir().getAbsolutePath() + "/SoundsDirectory", ".mp3");
            AppUtils.reloadData(this);

            SubscriptionManager.getInstance(context).expireStaleRows();
        }

        RemoteConfigReader remoteConfigReader = new RemoteConfigReader();
        remoteConfigReader.initRemoteConfig(this);

        // The RAM check runs once per install: low-memory devices get animations turned off, and
        // the check is marked done either way.
        if (!PreferenceStore.isCheckDeviceRam(this)) {
            if (AppUtils.isLowMemory(this)) PreferenceStore.setAppAnimationsState(this, false);
            PreferenceStore.setCheckDeviceRam(this);
        }
    }

    public final void handleIntentAction() {
        // open_deep_link and rate_offer always set a pending product; open_deep_discount sets one
        // only when a holiday SKU is available, and reads it twice. The variable is declared as
        // NotificationScheduler2 but holds a NotificationScheduler.
        if (getIntent().getAction() != null) {
            NotificationScheduler2 notificationScheduler = new NotificationScheduler();
            switch (getIntent().getAction()) {
                case "open_deep_link": {
                    hasPendingPurchase = true;
                    pendingProductId = "com.fel.all.subscription.12month.30off";
                    break;
                }
                case "open_deep_discount": {
                    if (notificationScheduler.getHolidaySku(context) != null) {
                        hasPendingPurchase = true;
                        pendingProductId = notificationScheduler.getHolidaySku(context);
                    }
                    break;
                }
                case "rate_offer": {
                    hasPendingPurchase = true;
                    pendingProductId = "com.fel.all.subscription.12month.50off";
                    break;
                }
            }
            // Any non-null action also resets the daily reminder state: when daily_state is 1,
            // both expression_prefer and daily_state go back to 0.
            int state = notificationScheduler.getDailyRemainder(context, "daily_state");
            if (state == 1) {
                notificationScheduler.setDailyRemainder(context, "expression_prefer", 0);
                notificationScheduler.setDailyRemainder(context, "daily_state", 0);
            }
        }
        try {
            // The onboarding-caught flag is reset before the dynamic link lookup, whose success
            // goes to SplashConfigListener; exceptions from getting the instance or adding the
            // listener are swallowed.
            PreferenceStore.setDeepLinkOnboardingCatched(context, false);
            FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(this, new SplashConfigListener(this));
        } catch (Exception e) {

        }
        // The stored Firebase message URL is handled last, after the intent action and the dynamic
        // link request; handleDeepLinkUri clears it, so it is consumed once.
        Uri uri_net = Uri.parse(PreferenceStore.getFirebaseMessageActionUrl(this));
        handleDeepLinkUri(uri_net);
    }

    public final void handleDeepLinkUri(Uri uri) {
        if (uri != null) {
            // Cleared first, whatever parameters the URI carries.
            PreferenceStore.clearFirebaseMessageActionUrl(context);
            // === Discount offer params ===
            if (AppUtils.isSubscriptionRequired(context)) {
                // Discount parameters apply only when a subscription is required, and any
                // non-empty offer6month selects the 6-month product regardless of its value.
                // Lifetime offers are checked afterwards, so with both present the lifetime
                // product ID wins.
                String offerValue = uri.getQueryParameter("offer");

                if (offerValue != null && !offerValue.isEmpty()) {
                    applyYearlyOffer(offerValue);
                }

                String offer6month = uri.getQueryParameter("offer6month");
                if (offer6month != null && !offer6month.isEmpty()) {
                    if (PreferenceStore.isNotPurchased(getBaseContext(), "com.fel.all.subscription.6month.50off")) {
                        hasPendingPurchase = true;
                        pendingProductId = "com.fel.all.subscription.6month.50off";
                    }
                }
            }
            if (AppUtils.isSubscriptionValid(context)) {
                String offerLifetime = uri.getQueryParameter("offer_lifetime");
                if (offerLifetime != null && !offerLifetime.isEmpty()) {
                    applyLifetimeOffer(offerLifetime);
                }
            }
            // === Referral param ===
            boolean hasInvitedBy = uri.getBooleanQueryParameter("invitedby", false);

            // getBooleanQueryParameter returns false when invitedby is missing or equals false or
            // 0, ignoring case; invitedby=abc counts, invitedby=0 does not. The referrer is saved
            // only when the user is not signed in.
            if (hasInvitedBy) {
                String invitedBy = uri.getQueryParameter("invitedby");
                Log.d("venorvrev", "invitedby: " + invitedBy + " logined:" + isSignedIn());

                RewardManager referralManager = new RewardManager();
                // save referral status when the user is not signed in
                if (!isSignedIn()) {
                    referralManager.saveReferralStatus(this, invitedBy);
                }

            }
            // === Onboarding params ===
            String onboard = uri.getQueryParameter("onboard");

            // Without an onboard value the method ends here, and the caught flag stays as it was.
            if (onboard == null || onboard.isEmpty()) {
                return;
            }

            PreferenceStore.setDeepLinkOnboardingCatched(context, true);
            // Values go through Integer.parseInt, so a non-numeric onboard, skip or type throws
            // NumberFormatException after the caught flag has already been set to true.
            PreferenceStore.setDeepLinkParamOnboard(context, "onboard", Integer.parseInt(onboard));

            String skip = uri.getQueryParameter("skip");
            if (skip != null && !skip.isEmpty()) {
                PreferenceStore.setDeepLinkParamOnboard(context, "skip", Integer.parseInt(skip));
            }

            String type = uri.getQueryParameter("type");
            if (type != null && !type.isEmpty()) {
                PreferenceStore.setDeepLinkParamOnboard(context, "type", Integer.parseInt(type));
            }
        }
    }

    public final void clearCacheDirectory() {
        // Only increments the stored session count.
        PreferenceStore.incrementAppSessionCount(context);
    }

    // stores the time since the start of the day in a ring of ten entries
    public final void saveOpenAppTime(Context context) {
        // Milliseconds since local midnight: server time minus today's 00:00 from the
        // default-locale calendar. Example: 08:30 local gives 30,600,000.
        long timeMillis = AppUtils.getServerTime();
        Calendar mCalendar = Calendar.getInstance(Locale.getDefault());
        mCalendar.set(Calendar.MILLISECOND, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        long time = mCalendar.getTimeInMillis();
        long dayStartTime = timeMillis - time;

        SharedPreferences sharedPreferences = context.getSharedPreferences("languages_user_in_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        // Ten slots, open_app_0 to open_app_9. last_index starts at -1, so the first call writes
        // slot 0 with size 1 and the tenth writes slot 9 with size 10. The eleventh wraps to slot
        // 0 and leaves size at 10.
        int lastIndex = sharedPreferences.getInt("last_index", -1);
        lastIndex++;
        if (lastIndex > 9)
            lastIndex = 0;
        else if (sharedPreferences.getInt("size", 0) < 10)
            mEditor.putInt("size", lastIndex + 1);

        mEditor.putInt("last_index", lastIndex);
        mEditor.putLong("open_app_" + lastIndex, dayStartTime);
        // apply() commits to memory at once and writes to disk asynchronously.
        mEditor.apply();

    }

}
