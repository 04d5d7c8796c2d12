package app.auth;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.norvotix.R;
import com.norvotix.pojo.MainActivityEventBus;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.OAuthProvider;
import com.google.firebase.auth.PlayGamesAuthProvider;
import com.google.firebase.functions.FirebaseFunctions;
import com.instabug.library.Instabug;

import app.database.SubscriptionDatabase;
import app.database.UserDataDbHelper;
import app.dialog.InfoDialogs;
import app.dialog.MessageDialog;
import app.dialog.ProgressDialog;
import app.events.Counter;
import app.events.OptionGroup;
import app.lessons.model.ProgressEvent;
import app.model3.Preferences;
import app.progress.CourseRepository;
import app.progress.LevelStateStore;
import app.progress.SubscriptionManager;
import app.sync.UserDataSync;
import app.util.AnalyticsScreenTracker;
import app.util.AppUtils;
import app.util.BillingManager;
import app.util.DownloadHelper;
import app.util.PreferenceStore;
import app.util.RewardManager;
import app.util.RemoteConfigReader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses supply onAuthCompleted and onAuthFailed; everything else, including the lazy creation
 * of the auth and analytics objects, is done here, so a subclass only calls the public entry
 * points.
 */
public abstract class AuthActivity extends AppCompatActivity {

    // --- Constants ---
    private static final int FREE = 2;
    /**
     * Request code passed to startActivityForResult by signInWithGoogle and matched in
     * onActivityResult; it must stay different from PLAY, or a Play Games result would be parsed
     * as a Google sign-in result.
     */
    private static final int GOOGLE = 555;
    /**
     * Request code for the Play Games sign-in intent; onActivityResult reads its result through
     * Auth.GoogleSignInApi rather than GoogleSignIn.
     */
    private static final int PLAY = 666;

    /**
     * Both package names are compared exactly, not by prefix, in isPlayStoreInstalled; finding
     * either one is enough to enable the analytics loggers.
     */
    public final String PLAY_STORE = "com.google.market";
    public final String GOOGLE_PLAY = "com.android.vending";

    /**
     * handleAuthError tests messages with contains, so a message that merely includes this prefix
     * anywhere is replaced by the localized generic error text instead of being shown raw.
     */
    public final String unknownErrorPrefix = "12500:";
    /**
     * A message containing this prefix produces no toast at all in handleAuthError, although the
     * progress dialog is still hidden.
     */
    public final String cancelledErrorPrefix = "12501:";

    public final String webCancelMessage = "The web operation was canceled by the user.";

    // --- Fields ---
    public FirebaseAnalytics analytics;
    /**
     * Created on first use in runAccountFlow and then reused for later screens.
     */
    public AnalyticsScreenTracker accountHelper;

    /**
     * Every provider entry point writes its argument here before the offline check, so even an
     * aborted attempt changes it; onSignInSuccess passes it to the user data sync, and
     * resetLoginState puts it back to FREE.
     */
    public int loginType = FREE;
    /**
     * Set by signOutForRemoval and consumed once by handleSignInResult, where it makes the next
     * successful sign-in open a confirmation dialog instead of finishing directly.
     */
    public boolean pendingAccountRemoval = false;

    // --- Firebase & Auth ---
    public FirebaseAuth firebaseAuth;
    /**
     * Built only by initGoogleClient; it stays null if that method was never called or failed
     * inside its catch, and signInWithGoogle and signOutUser read it.
     */
    public GoogleApiClient googleApiClient;

    /**
     * onActivityResult offers every result to this manager only when it is non-null, so Facebook
     * login results are dropped until initCallbackManager has run successfully.
     */
    public CallbackManager callbackManager;

    /**
     * Created on the first showProgress and reused afterwards; hideProgress dismisses it but keeps
     * the instance.
     */
    public ProgressDialog progressDialog;

    // --- Abstract callbacks ---
    public abstract void onAuthCompleted();

    public abstract void onAuthFailed();

    /**
     * Walks the full installed-package list, which GET_UNINSTALLED_PACKAGES widens to packages
     * removed but with data kept, and returns true at the first package named PLAY_STORE or
     * GOOGLE_PLAY; an empty list gives false. Every analytics logger calls this, so the list is
     * queried again on each event.
     */
    public final boolean isPlayStoreInstalled() {

        final List<PackageInfo> packs = this.getApplication().getPackageManager()
                .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo pack : packs) {
            if (pack.packageName.equals(PLAY_STORE) || pack.packageName.equals(GOOGLE_PLAY)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same gate and lazy analytics creation as the other loggers, but this is the only method here
     * that switches analytics collection on, right before the login event, whose METHOD comes from
     * AppUtils.getSignInMethodName.
     */
    public void logLogin() {
        if (!isPlayStoreInstalled()) {
            return;
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        analytics.setAnalyticsCollectionEnabled(true);

        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.METHOD, AppUtils.getSignInMethodName(this));
        analytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }

    /**
     * Logs the standard sign-up event with the same METHOD value as logLogin, without touching the
     * collection switch.
     */
    public void logSignUp() {
        if (!isPlayStoreInstalled()) {
            return;
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.METHOD, AppUtils.getSignInMethodName(this));
        analytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
    }


    /**
     * Custom REFEREE event whose VALUE is the string "1", not an int.
     */
    public void logReferee() {
        if (!isPlayStoreInstalled()) {
            return;
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.VALUE, "1");
        analytics.logEvent("REFEREE", bundle);
    }

    /**
     * Sends an empty bundle rather than null, so the event carries no custom parameters.
     */
    public void logTutorialBegin() {
        if (!isPlayStoreInstalled()) {
            return;
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        final Bundle bundle = new Bundle();
        analytics.logEvent("tutorial_begin", bundle);
    }

    public void logTutorialComplete() {

        if (!isPlayStoreInstalled()) {
            return;
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        final Bundle bundle = new Bundle();
        analytics.logEvent("tutorial_complete", bundle);
    }

    /**
     * Logs the standard app-open event with a null bundle; logUserProperties calls this first, so
     * its store check applies to that event only.
     */
    public void logAppOpen() {
        if (!isPlayStoreInstalled()) {
            return;
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        analytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, (Bundle) null);
    }

    /**
     * Records where the rating was triggered as the METHOD parameter of a custom RATE_APP event.
     */
    @SuppressWarnings("deprecation")
    public void logRateApp(final String from) {

        if (!isPlayStoreInstalled()) {
            return;
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.METHOD, from);
        analytics.logEvent("RATE_APP", bundle);
    }

    /**
     * Logs a content selection with the course name derived from level and the three location
     * strings copied as TOPIC, SUBTOPIC and GAME.
     */
    @SuppressWarnings("deprecation")
    public void logSelectContent(final int level, final String from, final String where, final String what) {
        if (!isPlayStoreInstalled()) {
            return;
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        final Bundle bundle = new Bundle();
        // Only 1 and 2 have their own names; any other value falls to "Phrases", so level 3 gives
        // "Phrases" and so do 0 or 9.
        bundle.putString("COURSE", (level == 1 ? "Alphabet" :
                (level == 2 ? "Words" : "Phrases")));
        bundle.putString("TOPIC", from);
        bundle.putString("SUBTOPIC", where);
        bundle.putString("GAME", what);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Source and medium are fixed strings; only the campaign name varies between calls.
     */
    @SuppressWarnings("deprecation")
    public void logCampaignDetails(final String campaign) {

        if (!isPlayStoreInstalled()) {
            return;
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        final Bundle bundle = new Bundle();
        bundle.putString("source", "App");
        bundle.putString("medium", "Notification");
        bundle.putString("campaign", campaign);
        analytics.logEvent("campaign_details", bundle);
    }

    /**
     * The course number goes in as an int parameter named "course", unlike logSelectContent, which
     * sends a course name string.
     */
    @SuppressWarnings("deprecation")
    public void logFlowerUnsubscribe(final int level) {

        if (!isPlayStoreInstalled()) {
            return;
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        final Bundle bundle = new Bundle();
        bundle.putInt("course", level);
        analytics.logEvent("flower_unsubscribe", bundle);
    }

    /**
     * Mirror of logFlowerUnsubscribe with the event name flower_subscribe and the same int
     * "course" parameter.
     */
    @SuppressWarnings("deprecation")
    public void logFlowerSubscribe(final int level) {
        if (!isPlayStoreInstalled()) {
            return;
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        final Bundle bundle = new Bundle();
        bundle.putInt("course", level);
        analytics.logEvent("flower_subscribe", bundle);
    }


    /**
     * The search term is stored unchanged under the standard SEARCH_TERM parameter; a null term is
     * put into the bundle as given.
     */
    public void logSearch(final String search_term) {

        if (!isPlayStoreInstalled()) {
            return;
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, search_term);
        analytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle);
    }

    /**
     * The bundle keys differ from the parameter names: gateway goes to "subscription", order to
     * "offerscreen", first to "canskip" and premium to "subscribed".
     */
    @SuppressWarnings("deprecation")
    public void logOnboardingTrialOffer(final String gateway, final int order,
                                        final boolean first, final boolean premium) {

        if (!isPlayStoreInstalled()) {
            return;
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        final Bundle bundle = new Bundle();
        bundle.putString("subscription", gateway);
        bundle.putInt("offerscreen", order);
        bundle.putBoolean("canskip", first);
        bundle.putBoolean("subscribed", premium);
        analytics.logEvent("onboarding_trial_offer", bundle);
    }

    /**
     * Logs the purchased product id under "product"; logPaidUnsubscribe uses the same key, so both
     * events can be grouped by product.
     */
    @SuppressWarnings("deprecation")
    public void logPaidSubscribe(final String id) {

        if (!isPlayStoreInstalled()) {
            return;
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        final Bundle bundle = new Bundle();
        bundle.putString("product", id);
        analytics.logEvent("paid_subscribe", bundle);
    }

    @SuppressWarnings("deprecation")
    public void logPaidUnsubscribe(final String id) {

        if (!isPlayStoreInstalled()) {
            return;
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        final Bundle bundle = new Bundle();
        bundle.putString("product", id);
        analytics.logEvent("paid_unsubscribe", bundle);
    }

    /**
     * The course name is sent as ITEM_NAME of the standard present-offer event.
     */
    public void logPresentOffer(final String itemCourse) {
        if (!isPlayStoreInstalled()) {
            return;
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemCourse);
        analytics.logEvent(FirebaseAnalytics.Event.PRESENT_OFFER, bundle);
    }

    /**
     * Only when a store package is found, posts a DashboardAnalyticsTask to run one second later
     * on the calling thread's looper.
     */
    public void startDelayedLaunch() {
        if (!isPlayStoreInstalled()) {
            return;
        }

        // The no-argument Handler binds to the current thread's Looper, so this must be called
        // from a thread that has one, such as the main thread.
        Handler h = new Handler();
        Runnable run = new DashboardAnalyticsTask(this);
        h.postDelayed(run, 1000);
    }

    /**
     * Gated by the Instabug switch rather than the store check; saveUserNameByProvider calls this
     * after storing the nickname, so the runnable starts a second after the name is saved.
     */
    public void startDelayedNavigation() {

        if (AppUtils.isInstabugDisabled(this)) {
            return;
        }

        Handler h = new Handler();
        Runnable run = new InstabugUserInfoRunnable(this);
        h.postDelayed(run, 1000);
    }

    /**
     * The two halves are gated separately: the analytics event needs a store package and reports
     * the passed count, while the Instabug attribute needs Instabug enabled and reads the count
     * stored in PreferenceStore instead of the argument.
     */
    public void setFlowersAndTrack(final int flowers) {

        if (isPlayStoreInstalled()) {

            if (analytics == null) {
                analytics = FirebaseAnalytics.getInstance(this);
            }

            final Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "Flower");
            // VALUE is sent as text, so 12 flowers become the string "12".
            bundle.putString(FirebaseAnalytics.Param.VALUE, String.valueOf(flowers));
            analytics.logEvent(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, bundle);
        }

        if (!AppUtils.isInstabugDisabled(this)) {
            Instabug.setUserAttribute("Flowers", String.valueOf(PreferenceStore.getFlowers(this)));
        }
    }


    /**
     * The origin of the share is sent as ITEM_NAME of the standard share event.
     */
    public void logShare(final String from) {

        if (!isPlayStoreInstalled()) {
            return;
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, from);
        analytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }

    /**
     * Same shape as logReferee: a custom event with VALUE "1" as a string.
     */
    public void logTrialSubscribed() {

        if (!isPlayStoreInstalled()) {
            return;
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.VALUE, "1");
        analytics.logEvent("trial_subscribed", bundle);
    }


    /**
     * Clears the stored analytics data; deleteUserRecord calls it right after starting the
     * database delete.
     */
    public final void resetAnalytics() {
        if (!isPlayStoreInstalled()) {
            return;
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        analytics.resetAnalyticsData();
    }

    /**
     * Called from handleSignInResult with the Firebase uid; with no store package the id is not
     * set.
     */
    public final void logUserId(final String id) {

        if (!isPlayStoreInstalled()) {
            return;
        }

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }

        analytics.setUserId(id);
    }

    /**
     * The progress dialog is hidden first, so every branch leaves the UI unblocked. Then one of
     * three outcomes follows: a message containing unknownErrorPrefix shows the localized
     * unknown-error text, one containing cancelledErrorPrefix shows nothing, and any other message
     * is shown as is. The message must be non-null, which is why onActivityResult checks it before
     * calling.
     */
    public final void handleAuthError(String errorMessage) {
        hideProgress();

        // Handle specific error cases
        if (errorMessage.contains(unknownErrorPrefix) || errorMessage.equalsIgnoreCase(unknownErrorPrefix)) {
            AppUtils.showToast(this, getResources().getString(R.string.authentication_unknown_exception_text));
        } else if (!errorMessage.contains(cancelledErrorPrefix)) {
            AppUtils.showToast(this, errorMessage);
        }
    }


    /**
     * Offline, the method returns before any progress dialog appears, so nothing needs hiding.
     * Otherwise the SDK is started and the login asks for email and public_profile; the result
     * returns through onActivityResult to callbackManager, which initCallbackManager must have set
     * up.
     */
    public void signInWithFacebook(int loginType) {

        this.loginType = loginType;

        if (showInternetErrorIfOffline()) {
            return;
        }

        showProgress();

        startFacebookSdk();
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("email", "public_profile"));
    }

    /**
     * In a merged manifest the SDK's init provider starts it; where that provider does not run,
     * the SDK is started here, from the app id in the manifest, before the login manager is used.
     */
    public final void startFacebookSdk() {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
    }

    /**
     * Creates a fresh CallbackManager on each call and registers a ResultCallback for this
     * activity with the shared LoginManager; any exception is swallowed, which can leave
     * callbackManager null so that Facebook results are then ignored.
     */
    public final void initCallbackManager() {
        try {
            startFacebookSdk();
            callbackManager = CallbackManager.Factory.create();

            LoginManager.getInstance().registerCallback(callbackManager, new ResultCallback(this));
        } catch (Exception ignored) {
        }
    }

    /**
     * No auth setup happens here; the clients are built by startGoogleSignIn or lazily by the
     * methods that need them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Every result is first offered to the Facebook callback manager, with its exceptions
     * swallowed, and then routed by request code; codes other than GOOGLE and PLAY get no further
     * handling here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception ignored) {
        }

        // getResult throws ApiException when the sign-in failed or was cancelled; on success the
        // account goes to handleGoogleSignIn, which signs in to Firebase with its ID token.
        if (requestCode == GOOGLE) {
            final Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                handleGoogleSignIn(task.getResult(ApiException.class));
            } catch (ApiException ex) {
                // A failure without a message calls nothing, so the progress dialog opened by
                // signInWithGoogle stays on screen.
                if (ex.getMessage() != null) {
                    handleAuthError(ex.getMessage());
                }
            }
        } else if (requestCode == PLAY) {
            // Play Games results are read with the older GoogleSignInApi; a failure with an empty
            // or null status message only hides the progress dialog.
            final GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                handleGoogleAccount(result.getSignInAccount());
            } else {
                final String message = result.getStatus().getStatusMessage();
                if (message != null && !message.isEmpty()) {
                    handleAuthError(message);
                } else {
                    hideProgress();
                }
            }
        }
    }

    /**
     * Back closes the password-forgot fragment before the sign-in fragment, one per press, and
     * returns true so the activity does not handle the key. With both shown, the first press
     * closes the password-forgot one, the second the sign-in one, and the third falls through to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final FragmentManager fragmentManager = getSupportFragmentManager();

            final Fragment passwordForgotFragment = fragmentManager.findFragmentByTag("performance_password_forgot_fragment_tag");
            if (passwordForgotFragment != null) {
                AppUtils.closeFragment(this, passwordForgotFragment);
                return true;
            }

            final Fragment signInFragment = fragmentManager.findFragmentByTag("performance_sign_in_fragment_tag");
            if (signInFragment != null) {
                AppUtils.closeFragment(this, signInFragment);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requests an ID token for the default web client id plus the email, and ties the client's
     * connection to this activity with enableAutoManage; any exception is swallowed, leaving
     * googleApiClient unchanged.
     */
    public final void initGoogleClient() {
        try {
            final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();

            final GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);

            builder.enableAutoManage(this, new ConnectionFailedListener(this));

            builder.addApi(Auth.GOOGLE_SIGN_IN_API, gso);

            googleApiClient = builder.build();
        } catch (Exception ignored) {
        }
    }

    /**
     * Does not start a sign-in: it builds the Google client, the Firebase auth instance and the
     * Facebook callback manager, in that order, which signInWithGoogle and the Facebook result
     * handling rely on.
     */
    public void startGoogleSignIn(final int loginType) {

        this.loginType = loginType;

        initGoogleClient();
        initFirebaseAuth();
        initCallbackManager();
    }

    /**
     * Lazily creates the auth instance. A user for which isAnonymous() is true counts as not signed in.
     */
    public boolean isSignedIn() {

        if (firebaseAuth == null) {
            initFirebaseAuth();
        }

        return firebaseAuth.getCurrentUser() != null && !firebaseAuth.getCurrentUser().isAnonymous();
    }


    /**
     * Properties are set whether or not a store package is installed; only the app-open event at
     * the start goes through that check. The user id is set only for a non-anonymous user.
     */
    public void logUserProperties() {

        logAppOpen();

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }
        final CourseRepository courseRepository = new CourseRepository(this);
        final Preferences settings = PreferenceStore.getExerciseSettings(this);

        // isSignedIn has already checked for a non-anonymous user, so getCurrentUser returns that
        // user here and getUid is called on a non-null value.
        if (isSignedIn()) {
            final FirebaseUser user = getCurrentUser();
            analytics.setUserId(user.getUid());
        }
        // Each property is a mapped string: getPadding() equal to 0 gives "No" and any other value
        // "Yes", while the two switches further down give "On" only for exactly 1, so a value of 2
        // still reports "Off".
        analytics.setUserProperty("AD_PERSONALIZATION", settings.getPadding() == 0 ? "No" : "Yes");
        analytics.setUserProperty("SIGN_UP_METHOD", AppUtils.getSignInMethodName(this));
        analytics.setUserProperty("COURSE", AppUtils.getLanguageName(this, AppUtils.getCurrentCourseId(this)));
        analytics.setUserProperty("FLOWERS", String.valueOf(PreferenceStore.getFlowers(this)));
        analytics.setUserProperty("Native_Language", AppUtils.getLanguageName(this,
                PreferenceStore.getNativeLanguageCode(this)));
        analytics.setUserProperty("Subscription", getSubscriptionStatus());
        analytics.setUserProperty("Number_Courses", String.valueOf(courseRepository.countCourses()));
        analytics.setUserProperty("Learn_Just_Speak", settings.getJavascript() == 1 ? "On" : "Off");
        analytics.setUserProperty("Article", settings.getLanguage() == 1 ? "On" : "Off");
    }


    /**
     * Each grant overwrites the status, so the last grant in the list decides: grants with first
     * values 2 then 1 give "Paid", 1 then 3 give "No", and an empty list returns the empty string.
     */
    public final String getSubscriptionStatus() {

        String status = "";

        final List<int[]> grants = SubscriptionManager.getInstance(this)
                .getAccessGrants(AppUtils.getCurrentCourseId(this));

        for (int[] set : grants) {

            // Only the first element of each grant array is read; values 1 and 5 count as paid, 2
            // as free, and any other value as "No".
            final int accessType = set[0];

            switch (accessType) {

                case 1:
                case 5:
                    status = "Paid";
                    break;

                case 2:
                    status = "Free";
                    break;

                default:
                    status = "No";
                    break;
            }
        }

        return status;
    }


    /**
     * A pending result from getPendingAuthResult() is resumed instead of starting a new provider flow, so a flow
     * interrupted earlier finishes through the plain success and failure listeners. "prompt=login"
     * forces the login screen.
     */
    public void signInWithYahoo(final int loginType) {

        this.loginType = loginType;

        initFirebaseAuth();

        // Offline, the method returns with loginType already changed and no progress dialog shown.
        if (showInternetErrorIfOffline()) {
            return;
        }

        showProgress();

        // FirebaseAuth.getInstance returns the default-app singleton, the same object
        // initFirebaseAuth stored in firebaseAuth, so the pending result and the new flow use one
        // auth state.
        final FirebaseAuth mAuth = FirebaseAuth.getInstance();

        Task<AuthResult> pendingResultTask = mAuth.getPendingAuthResult();

        if (pendingResultTask != null) {
            // A resumed flow finishes through ProgressLoadListener and ErrorMessageListener, while
            // a fresh one uses ScoreLoadListener and WebCancelErrorListener, so the two paths can
            // react differently to the same outcome.
            pendingResultTask
                    .addOnSuccessListener(new ProgressLoadListener(this))
                    .addOnFailureListener(new ErrorMessageListener(this));
        } else {
            final OAuthProvider.Builder provider = OAuthProvider.newBuilder("yahoo.com");

            provider.addCustomParameter("prompt", "login");

            firebaseAuth
                    .startActivityForSignInWithProvider(this, provider.build())
                    .addOnSuccessListener(new ScoreLoadListener(this))
                    .addOnFailureListener(new WebCancelErrorListener(this));
        }
    }

    public void initFirebaseAuth() {
        if (firebaseAuth == null) {
            firebaseAuth = FirebaseAuth.getInstance();
        }
    }

    /**
     * Same structure as signInWithYahoo, with its own listener pairs for the resumed and the fresh
     * flow and its own prompt value.
     */
    public void signInWithMicrosoft(final int loginType) {

        initFirebaseAuth();

        this.loginType = loginType;

        if (showInternetErrorIfOffline()) {
            return;
        }

        showProgress();

        Task<AuthResult> pendingResultTask = firebaseAuth.getPendingAuthResult();
        if (pendingResultTask != null) {
            pendingResultTask
                    .addOnSuccessListener(new ExperienceLoadListener(this))
                    .addOnFailureListener(new WebErrorLogListener(this));
        } else {
            final OAuthProvider.Builder provider = OAuthProvider.newBuilder("microsoft.com");

            // prompt=consent is the standard OAuth parameter asking the provider to show its
            // consent screen again instead of passing silently.
            provider.addCustomParameter("prompt", "consent");

            firebaseAuth
                    .startActivityForSignInWithProvider(this, provider.build())
                    .addOnSuccessListener(new SignInSuccessListener2(this))
                    .addOnFailureListener(new WebLoginErrorListener(this));
        }
    }

    /**
     * Unlike the Yahoo and Microsoft flows, this one sets scopes from LoginScopes, sends no prompt
     * parameter and assigns firebaseAuth directly rather than through initFirebaseAuth.
     */
    public void signInWithApple(final int loginType) {

        this.loginType = loginType;

        if (showInternetErrorIfOffline()) {
            return;
        }

        showProgress();

        final OAuthProvider.Builder provider = OAuthProvider.newBuilder("apple.com");
        provider.setScopes(new LoginScopes(this));

        firebaseAuth = FirebaseAuth.getInstance();

        // A pending result from an earlier interrupted flow is finished with SignInSuccessListener
        // and LoginFailureListener; otherwise a new provider activity starts and reports to the
        // sign-up listeners.
        Task<AuthResult> pendingResultTask = firebaseAuth.getPendingAuthResult();
        if (pendingResultTask != null) {
            pendingResultTask
                    .addOnSuccessListener(new SignInSuccessListener(this))
                    .addOnFailureListener(new LoginFailureListener(this));
        } else {
            firebaseAuth
                    .startActivityForSignInWithProvider(this, provider.build())
                    .addOnSuccessListener(new SignUpSuccessListener(this))
                    .addOnFailureListener(new SignUpFailureListener(this));
        }
    }

    /**
     * Reads googleApiClient, which only initGoogleClient sets, so startGoogleSignIn has to run
     * first; the result returns to onActivityResult under the GOOGLE code.
     */
    public void signInWithGoogle(final int loginType) {

        this.loginType = loginType;

        if (showInternetErrorIfOffline()) {
            return;
        }

        showProgress();

        final Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, GOOGLE);
    }

    /**
     * Builds its own games sign-in options, asking for a server auth code with the client id from
     * the string resource, and uses GoogleSignIn.getClient, so it does not need googleApiClient;
     * handleGoogleAccount later exchanges that code for a Play Games credential.
     */
    public void signInWithPlayGames(final int loginType) {

        this.loginType = loginType;

        if (showInternetErrorIfOffline()) {
            return;
        }

        showProgress();

        final GoogleSignInOptions.Builder gpBuilder =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        gpBuilder.requestServerAuthCode(getString(R.string.play_games_request_code));

        startActivityForResult(GoogleSignIn.getClient(this, gpBuilder.build()).getSignInIntent(), PLAY);
    }


    public void signInWithCredentials(final int loginType, final String email,
                                      final String password) {

        this.loginType = loginType;

        initFirebaseAuth();

        if (showInternetErrorIfOffline()) {
            return;
        }

        showProgress();

        // An empty email with a non-empty password is caught by the second branch; a non-empty
        // email with an empty password passes both and is rejected only after the format check.
        if ((email == null || email.isEmpty()) && (password == null || password.isEmpty())) {
            showErrorDialog(getString(R.string.sign_in_dialog_empty_email_password_title),
                    getString(R.string.sign_in_dialog_empty_email_password_message));
            return;
        } else if ((email == null || email.isEmpty()) && (password != null && !password.isEmpty())) {
            showErrorDialog(getString(R.string.sign_in_dialog_missing_email_title),
                    getString(R.string.sign_in_dialog_missing_email_message));
            return;
        }

        if (!AppUtils.isValidEmail(email)) {
            showErrorDialog(getString(R.string.wrong_email_title),
                    getString(R.string.wrong_email_message));
        } else {
            if (password == null || password.isEmpty()) {
                showErrorDialog(getString(R.string.password_null_title),
                        getString(R.string.password_null_message));
            } else {
                firebaseAuth
                        .signInWithEmailAndPassword(email, password)
                        .addOnCompleteListener(this, new SignInCompleteListener(this, email));
            }
        }
    }

    /**
     * Creates a new account rather than signing in; unlike signInWithCredentials it shows no
     * progress dialog and checks only the email, then hands the outcome and the email to
     * SignInResultListener.
     */
    public void signInWithEmail(final String email, final String password) {

        initFirebaseAuth();

        if (showInternetErrorIfOffline()) {
            return;
        }

        if (email == null || email.isEmpty()) {
            showErrorDialog(getString(R.string.sign_in_dialog_missing_email_title),
                    getString(R.string.sign_in_dialog_missing_email_message));
            return;
        }

        if (!AppUtils.isValidEmail(email)) {
            showErrorDialog(getString(R.string.wrong_email_title),
                    getString(R.string.wrong_email_message));
        } else {
            firebaseAuth
                    .createUserWithEmailAndPassword(email, password)
                    .addOnCompleteListener(this, new SignInResultListener(this, email));
        }
    }

    /**
     * Common end point for the Facebook, Google and Play Games credentials; it does no offline
     * check and shows no progress, relying on the caller's dialog, and passes the credential on to
     * ProviderCheckListener.
     */
    public final void signInWithEmailProvider(final AuthCredential credential) {

        initFirebaseAuth();

        firebaseAuth
                .signInWithCredential(credential)
                .addOnCompleteListener(this, new ProviderCheckListener(this, credential));
    }

    /**
     * Sends a password-reset mail to the address. The missing-email dialog is skipped when failed
     * is true, so an empty address then goes straight to the format check; the failed flag and the
     * email are passed on to AccountCreateListener.
     */
    public void signInWithEmailLink(final String email, final boolean failed) {

        initFirebaseAuth();

        if (showInternetErrorIfOffline()) {
            return;
        }

        showProgress();

        if ((email == null || email.isEmpty()) && !failed) {
            showErrorDialog(getString(R.string.sign_in_dialog_missing_email_title),
                    getString(R.string.sign_in_dialog_missing_email_message));
            return;
        }

        if (!AppUtils.isValidEmail(email)) {
            showErrorDialog(getString(R.string.wrong_email_title),
                    getString(R.string.wrong_email_message));
        } else {
            firebaseAuth
                    .sendPasswordResetEmail(email)
                    .addOnCompleteListener(this, new AccountCreateListener(this, failed, email));
        }
    }

    /**
     * Sign-out is a no-op when there is no user or when isAnonymous() is true for the current user. The
     * Google client is signed out only while isConnected() reports it connected. Billing is re-initialised
     * with 2 after user data is cleared.
     */
    public void signOutUser() {

        initFirebaseAuth();

        FirebaseUser user = firebaseAuth != null ? firebaseAuth.getCurrentUser() : null;

        // initFirebaseAuth has just run, so firebaseAuth is set here; an anonymous or absent user
        // skips the whole block, including the data clearing.
        if (firebaseAuth != null && user != null && !firebaseAuth.getCurrentUser().isAnonymous()) {
            firebaseAuth.signOut();
            if (!AppUtils.isInstabugDisabled(this)) {
                Instabug.logoutUser();
            }

            if (googleApiClient != null && googleApiClient.isConnected()) {
                Auth.GoogleSignInApi.signOut(googleApiClient);
            }

            // Local data is cleared only after Firebase, Instabug and Google have been signed out,
            // so the later steps of clearUserData run with no signed-in user.
            clearUserData();
            BillingManager.getInstance(this, 2).init(this);
        }
    }


    /**
     * A null result is ignored and the progress dialog stays up. Offline, the progress is hidden
     * and Counter(2, 0) is posted instead of finishing the sign-in, yet the user id is still
     * logged; online, the flow goes either to the removal confirmation or to onSignInSuccess.
     */
    public final void handleSignInResult(final AuthResult result) {
        if (result != null) {
            if (AppUtils.getNetworkState(this) == 0) {
                hideProgress();
                EventBus.getDefault().post(new Counter(2, 0));
            } else {

                if (pendingAccountRemoval) {

                    // The flag is cleared before the dialog appears, so only this one sign-in is
                    // intercepted, whatever the user picks.
                    pendingAccountRemoval = false;

                    final MessageDialog dialog = new MessageDialog(this);
                    dialog.showDialog(getString(R.string.remove_account_third_dialog_title),
                            getString(R.string.remove_account_third_dialog_message),
                            getString(R.string.remove_account_third_dialog_button_cancel),
                            getString(R.string.remove_account_third_dialog_button_ok), true);
                    dialog.setListeners(new ConfirmSignInListener(this, result));
                } else {
                    onSignInSuccess(result);
                }
            }

            // Runs for every non-null result after the branch above and assumes getUser() is
            // non-null.
            logUserId(result.getUser().getUid());
        }
    }

    /**
     * For the words (2) and phrases (3) groups, every stored entry in state 2 whose item is in
     * progress or completed is moved to state 5, using the group's limit as the state count. For
     * example, item 14 of course 3 in state 2 and completed becomes setLevelState(3, 2, limit, 14,
     * 5).
     */
    public void syncCourseData() {
        final int courseId = AppUtils.getCurrentCourseId(this);
        final boolean subscriptionActive = SubscriptionManager.getInstance(this).isActiveFor(courseId);

        try {
            // Words level
            final OptionGroup words = AppUtils.getLevelGroup(this, 2, courseId);
            if (words != null) {
                final int maxStates = words.getLimit();
                final LevelStateStore repository = new LevelStateStore(this);
                for (LevelStateStore.LevelEntry item : repository.getLevelStates(courseId, 2)) {
                    final int itemId = item.getLevelId();
                    if (item.getState() == 2 && (AppUtils.isItemInProgress(this, courseId, 2, itemId)
                            || AppUtils.isItemCompleted(this, courseId, 2, itemId))) {
                        repository.setLevelState(courseId, 2, maxStates, itemId, 5);
                    }
                }
            }

            // Phrases level
            final OptionGroup phrases = AppUtils.getLevelGroup(this, 3, courseId);
            if (phrases != null) {
                final int maxStates = phrases.getLimit();
                final LevelStateStore repository = new LevelStateStore(this);
                for (LevelStateStore.LevelEntry item : repository.getLevelStates(courseId, 3)) {
                    final int itemId = item.getLevelId();
                    if (item.getState() == 2 && (AppUtils.isItemInProgress(this, courseId, 3, itemId)
                            || AppUtils.isItemCompleted(this, courseId, 3, itemId))) {
                        repository.setLevelState(courseId, 3, maxStates, itemId, 5);
                    }
                }
            }

            // The first alphabet level is set to state 5 only if all four conditions hold; one
            // exception anywhere in this try ends the block, so a failure in the words loop also
            // skips phrases and this step.
            if (subscriptionActive && AppUtils.isCourseDownloaded(this, courseId)
                    && DownloadHelper.getInstance(this, true).isLevelReady(1, courseId, 1, 1, true)
                    && AppUtils.isAlphabetEnabled(this)) {
                new LevelStateStore(this).setFirstLevelState(courseId, 5);
            }
        } catch (Exception ignored) {
        }

        // Runs even when the state updates above threw, and builds the helper from the
        // subscription state read at the start.
        DownloadHelper.getInstance(this, subscriptionActive).startLanguageDownload(AppUtils.getCurrentCourseId(this));

        // A network state of 0 is treated as offline throughout this class, so the update check
        // runs only with a connection; state 1 asks first, and any other non-zero state updates at
        // once.
        if (AppUtils.getNetworkState(this) != 0 && hasPendingCourseUpdates(subscriptionActive)) {
            // On mobile data the user confirms the download first
            if (AppUtils.getNetworkState(this) == 1) {
                final MessageDialog messageDialog = new MessageDialog(this);
                messageDialog.showDialog(getResources().getString(R.string.level_download_on_mobile_data_title),
                        getResources().getString(R.string.level_download_on_mobile_data_message),
                        getResources().getString(R.string.level_download_on_mobile_data_button_cancel),
                        getResources().getString(R.string.level_download_on_mobile_data_button_ok), true);

                messageDialog.setListeners(new ConfirmDialogListener(this, subscriptionActive));
            } else {
                updateCourseLevels(subscriptionActive);
            }
        }
    }


    /**
     * Skipped while the activity is finishing; otherwise the dialog is dismissed but kept for the
     * next showProgress.
     */
    public void hideProgress() {
        if (progressDialog != null && !isFinishing()) {
            Log.d("fefrefe", "hide progress");
            progressDialog.dismiss();
        }
    }

    /**
     * Both branches show the same dialog; the only difference is that the first call creates it,
     * so repeated calls reuse one instance.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog();
            progressDialog.show(this);
        } else {
            progressDialog.show(this);
        }
    }


    /**
     * Hands the screen name to the shared tracker, creating it on the first call.
     */
    public void runAccountFlow(final String value) {

        if (accountHelper == null) {
            accountHelper = new AnalyticsScreenTracker();
        }

        accountHelper.trackScreen(this, value);
    }


    /**
     * Returns the user from getCurrentUser() only when isAnonymous() is false for that user. When getCurrentUser() is null and the
     * stored database key is anything other than "languages_user_data.db", local user data is
     * cleared as a side effect.
     */
    public FirebaseUser getCurrentUser() {

        initFirebaseAuth();

        if (firebaseAuth != null) {
            if (firebaseAuth.getCurrentUser() != null) {
                return !firebaseAuth.getCurrentUser().isAnonymous() ? firebaseAuth.getCurrentUser() : null;
            } else {
                // The stored key is compared case-insensitively, so "LANGUAGES_USER_DATA.DB" also
                // leaves the data in place.
                final String key = PreferenceStore.getCurrentUserDb(this);

                if (!key.equalsIgnoreCase("languages_user_data.db")) {
                    clearUserData();
                }
            }
        }

        return null;
    }


    /**
     * Does nothing for an anonymous or absent user. The flag is set after signOutUser, so
     * clearUserData has already run when the next handleSignInResult reads it; Counter(7, null) is
     * posted last.
     */
    public void signOutForRemoval() {

        if (isSignedIn()) {
            signOutUser();
            pendingAccountRemoval = true;
            EventBus.getDefault().post(new Counter(7, null));
        }
    }

    /**
     * Deletes the node at v1/users/<uid>, where uid comes from getUid(). Analytics are reset right
     * after the request is started, without waiting for the delete listener.
     */
    public final void deleteUserRecord(AuthResult result) {
        com.google.firebase.database.FirebaseDatabase.getInstance()
                .getReference("v1")
                .child("users")
                .child(result.getUser().getUid())
                .removeValue()
                .addOnCompleteListener(new DeleteUserListener(this, result));

        resetAnalytics();
    }

    /**
     * Stores the email only when the result, its user and the email are all non-null; an empty
     * email is still stored as given.
     */
    public final void saveUserEmail(AuthResult result) {
        if (result != null && result.getUser() != null && result.getUser().getEmail() != null) {
            PreferenceStore.setUserMail(this, result.getUser().getEmail());
        }
    }

    /**
     * Picks a display name through a fallback chain chosen by the provider number and stores it as
     * the nickname only when non-empty, so an earlier nickname is kept otherwise. Each chain is
     * inside its own try, so a null getAdditionalUserInfo() or a non-String profile value ends the
     * chain with whatever name was found before. Any other provider number saves no name but still
     * runs the two calls at the end.
     */
    @SuppressWarnings("deprecation")
    public final void saveUserNameByProvider(final AuthResult result, final int provider) {

        if (result != null && result.getUser() != null) {

            String name = null;

            switch (provider) {
                // Tries, in order, the display name, the email, then the profile's "displayName"
                // and "userPrincipalName"; with no display name and a user that has an email, the
                // email is used and the profile is never read.
                case 1:
                    try {
                        name = result.getUser().getDisplayName();
                        if (name == null || name.isEmpty()) {
                            name = result.getUser().getEmail();
                        }
                        if (name == null || name.isEmpty()) {
                            name = (String) result.getAdditionalUserInfo().getProfile().get("displayName");
                        }
                        if (name == null || name.isEmpty()) {
                            name = (String) result.getAdditionalUserInfo().getProfile().get("userPrincipalName");
                        }
                    } catch (Exception ignored) {
                    }

                    break;

                // The profile "name" comes first here, and the email is used when it is null or
                // empty.
                case 2:

                    try {
                        name = (String) result.getAdditionalUserInfo().getProfile().get("name");
                        if (name == null || name.isEmpty()) {
                            name = result.getUser().getEmail();
                        }
                    } catch (Exception ignored) {
                    }

                    break;

                case 3:
                case 5:
                case 6:

                    try {
                        name = result.getUser().getDisplayName();
                    } catch (Exception ignored) {
                    }

                    break;

                case 4:

                    try {
                        name = result.getUser().getDisplayName();
                        if (name == null || name.isEmpty()) {
                            name = result.getUser().getEmail();
                        }
                    } catch (Exception ignored) {
                    }

                    break;

                case 7:

                    // Display name first, then the profile "name", then the email; a null
                    // getAdditionalUserInfo() stops the chain at the profile step, leaving name
                    // empty or null.
                    try {
                        name = result.getUser().getDisplayName();
                        if (name == null || name.isEmpty()) {
                            name = (String) result.getAdditionalUserInfo().getProfile().get("name");
                        }
                        if (name == null || name.isEmpty()) {
                            name = result.getUser().getEmail();
                        }
                    } catch (Exception ignored) {
                    }

                    break;

                default:
                    break;
            }

            if (name != null && !name.isEmpty()) {
                PreferenceStore.setUserNickName(this, name);
            }

            // Runs even when no name was found, so Instabug user info is still scheduled and the
            // sign-in type is still stored.
            startDelayedNavigation();
            setLevelForProvider(result, provider);
        }
    }

    /**
     * Stores the provider number itself as the sign-in type for values 1 to 7; providers 3 and 5
     * also store the account email, and any other number changes nothing.
     */
    public final void setLevelForProvider(AuthResult result, int provider) {
        switch (provider) {

            case 1:
                PreferenceStore.setUserSignInType(this, 1);
                break;
            case 2:
                PreferenceStore.setUserSignInType(this, 2);
                break;
            case 3:
                PreferenceStore.setUserSignInType(this, 3);
                saveUserEmail(result);
                break;
            case 4:
                PreferenceStore.setUserSignInType(this, 4);
                break;
            case 5:
                PreferenceStore.setUserSignInType(this, 5);
                saveUserEmail(result);
                break;
            case 6:
                PreferenceStore.setUserSignInType(this, 6);
                break;
            case 7:
                PreferenceStore.setUserSignInType(this, 7);
                break;
            default:
                break;
        }
    }


    /**
     * Does nothing unless a referral is available; the reward amount comes from remote config, and
     * the success callback is registered after the send has been started.
     */
    public final void resumeSignIn() {
        final RewardManager referralManager = new RewardManager();

        if (referralManager.isReferAvailable(this)) {
            referralManager.sendReferralReward(this, referralManager.getReferralStatus(this),
                    new RemoteConfigReader().getReferrerReward(this));

            referralManager.setSuccessCallback(new SyncCompleteListener(this));
        }
    }

    /**
     * The order here matters. The upload flag for the current course is reset before the sync
     * starts, so the sync runs from a cleared state. The new-user flag is false whenever getAdditionalUserInfo() is
     * null.
     */
    public final void onSignInSuccess(AuthResult authResult) {

        logLogin();

        // A missing getAdditionalUserInfo() result counts as an existing user, so the sync is started as a
        // returning-user sync.
        boolean newUser = authResult.getAdditionalUserInfo() != null && authResult.getAdditionalUserInfo().isNewUser();

        // The main-screen event 22 is posted before the sync starts.
        EventBus.getDefault().post(new MainActivityEventBus(22));

        UserDataSync sync = new UserDataSync();

        // The reset stores null and 0 for the current course before the sync starts.
        SubscriptionManager.getInstance(this).setUploadedFlag(AppUtils.getCurrentCourseId(this),
                null, 0);

        // The callback is attached before onLoginResult starts the sync, so it is in place when
        // the sync reports back.
        sync.setCallback(new SignInFlowCallback(this));
        sync.onLoginResult(this, newUser, loginType);
    }

    /**
     * The token must be non-null; its string becomes a Facebook credential for
     * signInWithEmailProvider.
     */
    public final void handleFacebookAccount(final AccessToken token) {
        signInWithEmailProvider(FacebookAuthProvider.getCredential(token.getToken()));
    }

    /**
     * A null account or null getServerAuthCode() value is ignored silently and the progress dialog stays up.
     */
    public final void handleGoogleAccount(final GoogleSignInAccount result) {
        if (result != null && result.getServerAuthCode() != null) {
            // Play Games exchanges the server auth code, while handleGoogleSignIn below uses the
            // ID token; the two go to different credential providers.
            signInWithEmailProvider(PlayGamesAuthProvider.getCredential(result.getServerAuthCode()));
        }
    }


    /**
     * A null account or null getIdToken() token is ignored silently, leaving the progress dialog shown.
     */
    public final void handleGoogleSignIn(final GoogleSignInAccount result) {

        if (result != null && result.getIdToken() != null) {
            // The access token argument is null; only the ID token requested in initGoogleClient
            // is used.
            signInWithEmailProvider(GoogleAuthProvider.getCredential(result.getIdToken(), null));
        }
    }

    /**
     * Returns true and shows the connection dialog only for network state 0; callers return at
     * once, which is why they check before showProgress.
     */
    public final boolean showInternetErrorIfOffline() {
        if (AppUtils.getNetworkState(this) == 0) {
            final InfoDialogs errorDialog = new InfoDialogs();
            errorDialog.showInfoDialog(this, getResources().getString(R.string.internet_connection_title),
                    getResources().getString(R.string.internet_connection_message));
            return true;
        }
        return false;
    }


    /**
     * Hides the progress dialog before showing the message, so validation paths that showed
     * progress first do not leave it open.
     */
    public final void showErrorDialog(String header, String message) {
        hideProgress();
        AppUtils.showDialog(this, header, message);
    }

    @SuppressWarnings("deprecation")
    public final void clearUserData() {

        // The database helper instances are released before the stored database name is switched
        // to the default one.
        UserDataDbHelper.getInstance(this).releaseInstances();
        PreferenceStore.setCurrentUserDb(this, "languages_user_data");

        // performLogout runs after the switch, so its course-data sync already works on the
        // default database.
        performLogout();
        PreferenceStore.disableAllDashTabs(this);
        // One progress event for each of levels 1, 2 and 3, all with 105 and true.
        EventBus.getDefault().post(new ProgressEvent(1, 105, true));
        EventBus.getDefault().post(new ProgressEvent(2, 105, true));
        EventBus.getDefault().post(new ProgressEvent(3, 105, true));

        PreferenceStore.setUserNickName(this, "");
        PreferenceStore.setUserMail(this, "");

        EventBus.getDefault().post(new Counter(4));
        EventBus.getDefault().post(new Counter(6));
        // The subscription database is reset before the forced SubscriptionManager instance is
        // created, so the new manager is built after the reset.
        SubscriptionDatabase.resetInstance(this);
        SubscriptionManager.getInstanceForced(this);
    }

    /**
     * Resets the session, re-derives course level states and downloads, then posts main-screen
     * events 9 and 8 in that order.
     */
    public final void performLogout() {

        Log.d("fewfwfew", "logout course: " + new CourseRepository(this).getLastCourseId());
        AppUtils.resetSession(this);
        syncCourseData();
        EventBus.getDefault().post(new MainActivityEventBus(9));
        EventBus.getDefault().post(new MainActivityEventBus(8));
    }


    /**
     * Calls the callable function "EMAIL_get_provider" with a map holding only the email. Both
     * listeners get the email; the complete listener also fires on failure, so a failed call
     * reaches both.
     */
    public final void fetchSignInMethods(final String email) {

        showProgress();

        Map<String, Object> params = new HashMap<>();
        params.put("email", email);

        FirebaseFunctions.getInstance()
                .getHttpsCallable("EMAIL_get_provider")
                .call(params)
                .addOnCompleteListener(new EmailInUseResultListener(this, email))
                .addOnFailureListener(new EmailInUseFailureListener(this, email));
    }

    /**
     * Hides the progress first, then offers a create-account choice; the user's answer goes to
     * PasswordDialogCallback with the email.
     */
    public final void showAccountNotExistDialog(final String email) {
        hideProgress();

        final MessageDialog dialog = new MessageDialog(this);

        dialog.showDialog(getResources().getString(R.string.sign_in_dialog_account_not_exist_title),
                getResources().getString(R.string.sign_in_dialog_account_not_exist_message),
                getResources().getString(R.string.sign_in_dialog_account_not_exist_button_create),
                getResources().getString(R.string.sign_in_dialog_account_not_exist_button_cancel), false);

        dialog.setListeners(new PasswordDialogCallback(this, email));
    }


    /**
     * Any existing fragment with this tag is removed before Counter(3, email) is posted; commit
     * only schedules the removal, so it takes effect after this method returns.
     */
    public final void showPasswordResetFragment(final String email) {

        final FragmentManager fm = getSupportFragmentManager();

        final String tag = "first_start_up_password_reset_fragment";
        final Fragment f = fm.findFragmentByTag(tag);

        if (f != null) {
            final FragmentTransaction ft = fm.beginTransaction();
            ft.remove(f);
            ft.commit();
        }

        EventBus.getDefault().post(new Counter(3, email));
    }

    /**
     * Returns true when the first choice of the words or the phrases group is in state 5, or when
     * the download helper reports something to download. Groups that are absent keep -1, so with
     * words absent and phrases at 5 the result is still true. An empty choices list throws in
     * get(0) and ends in the catch, which returns false.
     */
    @SuppressWarnings("deprecation")
    public boolean hasPendingCourseUpdates(final boolean subscriptionActive) {

        final int courseId = AppUtils.getCurrentCourseId(this);
        final LevelStateStore repository = new LevelStateStore(this);
        int stateWords = -1;
        int statePhrases = -1;

        boolean hasMissing = DownloadHelper.getInstance(this,
                subscriptionActive).needsDownload();

        try {

            // Words level
            OptionGroup level = AppUtils.getLevelGroup(this, 2, courseId);

            if (level != null) {
                final int levelType = 2;
                final int maxStates = level.getLimit();
                final int levelId = level.getChoices().get(0).getRank();
                stateWords = repository.getGroupLevelState(courseId, levelType, maxStates, levelId,
                        subscriptionActive);

                Log.d("ferefrre", "stateWords: " + levelId + " " + stateWords);
            }

            // Phrases level
            level = AppUtils.getLevelGroup(this, 3, courseId);

            if (level != null) {
                final int levelType = 3;
                final int maxStates = level.getLimit();
                final int levelId = level.getChoices().get(0).getRank();
                statePhrases = repository.getGroupLevelState(courseId, levelType, maxStates, levelId,
                        subscriptionActive);

                Log.d("ferefrre", "statePhrases: " + levelId + " " + statePhrases);
            }

            // Example: stateWords 3, statePhrases -1 and hasMissing true give true; 3, 4 and false
            // give false.
            if (stateWords == 5 || statePhrases == 5 || hasMissing) {
                return true;
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * Reads the state of the first choice of one level group and queues its asset download only
     * when that state is 5; a null group does nothing, and exceptions are swallowed.
     */
    @SuppressWarnings("deprecation")
    public final void syncCourseLevel(final Integer level, final boolean subscriptionActive) {

        final int courseId = AppUtils.getCurrentCourseId(this);
        final LevelStateStore repository = new LevelStateStore(this);

        final OptionGroup optionGroup = AppUtils.getLevelGroup(this, level, courseId);

        if (optionGroup != null) {
            try {
                final int maxStates = optionGroup.getLimit();
                final int levelId = optionGroup.getChoices().get(0).getRank();
                final int state = repository.getGroupLevelState(courseId, level, maxStates, levelId,
                        subscriptionActive);
                Log.d("ferefrre", levelId + " " + state);

                if (state == 5)
                    DownloadHelper.getInstance(this,
                            subscriptionActive).downloadLevelAssets(level, courseId, maxStates, levelId);

            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Cancels everything queued, queues words and then phrases, and starts the queue last, so both
     * levels are queued before any download runs.
     */
    @SuppressWarnings("deprecation")
    public final void updateCourseLevels(final boolean subscriptionActive) {
        DownloadHelper.getInstance(this, subscriptionActive).cancelAll();
        syncCourseLevel(2, subscriptionActive);
        syncCourseLevel(3, subscriptionActive);
        DownloadHelper.getInstance(this, subscriptionActive).startQueue();
    }

    // --- Entry points for the listeners of this package ---
    public static void forwardAuthError(AuthActivity a, String message) { a.handleAuthError(message); }

    /**
     * Each forwarder calls exactly one instance method on the given activity and adds nothing.
     */
    public static void forwardFacebookResult(AuthActivity a, AccessToken token) { a.handleFacebookAccount(token); }

    public static void forwardFetchSignInMethods(AuthActivity a, String email) { a.fetchSignInMethods(email); }

    /**
     * Reads the analytics field directly, without the lazy creation the loggers do, so it returns
     * null until some logger or setAnalytics has set it.
     */
    public static FirebaseAnalytics forwardGetAnalytics(AuthActivity a) { return a.analytics; }

    /**
     * Replaces the shared analytics instance that every logger uses from then on.
     */
    public static void setAnalytics(AuthActivity a, FirebaseAnalytics analytics) { a.analytics = analytics; }

    /**
     * Passes the result to handleSignInResult, which ignores a null result.
     */
    public static void forwardHandleSignIn(AuthActivity a, AuthResult result) { a.handleSignInResult(result); }

    public static void forwardPasswordReset(AuthActivity a, String email) { a.showPasswordResetFragment(email); }

    /**
     * This forwarder deletes the user's record under v1/users and resets analytics, through
     * deleteUserRecord.
     */
    public static void forwardSaveUser(AuthActivity a, AuthResult result) { a.deleteUserRecord(result); }

    /**
     * Saves the nickname, starts the delayed Instabug update and stores the sign-in type for the
     * given provider number.
     */
    public static void forwardSaveUserName(AuthActivity a, AuthResult result, int provider) { a.saveUserNameByProvider(result, provider); }

    public static void forwardShowAccountNotExist(AuthActivity a, String email) { a.showAccountNotExistDialog(email); }

    public static void forwardShowErrorDialog(AuthActivity a, String header, String message) { a.showErrorDialog(header, message); }

    /**
     * Goes straight to onSignInSuccess, skipping the offline and removal checks of
     * handleSignInResult, so the result must be non-null.
     */
    public static void forwardSignInSuccess(AuthActivity a, AuthResult result) { a.onSignInSuccess(result); }

    /**
     * Cancels queued downloads and queues the words and phrases levels again with the given
     * subscription state.
     */
    public static void forwardUpdateCourseLevels(AuthActivity a, boolean subscriptionActive) { a.updateCourseLevels(subscriptionActive); }

    /**
     * Once the sign-in sync is over, the next sign-in starts from the FREE login type again.
     */
    public static void resetLoginState(AuthActivity a) { a.loginType = FREE; }
}
