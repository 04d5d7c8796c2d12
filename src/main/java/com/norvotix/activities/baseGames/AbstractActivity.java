/*
 * Hosts a game screen and keeps the state shared by the game fragments, helper callbacks and
 * toolbar: bee and flower counters, progress, title, hint counters and the sound player. onCreate
 * reads the launch extras and any saved state, loads exercise settings and measures the window
 * offsets, so it must run before the toolbar, progress and sound methods are used. Overlays such
 * as the rules list, in-game menu and premium pager all replace the same popup_menu_container,
 * while other screens are told about permission results, menu and ad triggers through EventBus
 * posts. Helper objects built with `this` (sound, billing, layout and runnable callbacks) read and
 * change the activity through its public fields and the static accessors further down.
 */
package com.norvotix.activities.baseGames;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.airbnb.lottie.LottieAnimationView;
import com.norvotix.R;
import com.norvotix.fragments.appGames.alphabet_games.objects.AlphabetVocabularEventBus;
import com.norvotix.fragments.appGames.rootGames.objects.VocabularyEventBus;
import com.norvotix.fragments.appGames.rootGames.objects.wpActivityEventBus;
import com.norvotix.pojo.MainActivityEventBus;
import com.norvotix.utils.LocaleUtils;
import com.norvotix.utils.animations.EndGameCircleStar;
import com.norvotix.widgets.textview.TextViewCustom;

import app.auth.AuthActivity;
import app.game.animation.BounceAnimationRunnable;
import app.game.animation.CounterTextUpdater;
import app.game.animation.EasyHintRunnable;
import app.game.animation.EndGameLayoutListener;
import app.game.animation.ExitDialogCallback;
import app.game.animation.GameStateCallback;
import app.game.animation.NextQuestionCallback;
import app.game.animation.OverlayLayoutListener;
import app.game.animation.PurchaseListener;
import app.game.animation.SerializableMarker;
import app.game.animation.SkuQueryCallback;
import app.game.animation.SmartHintRunnable;
import app.game.animation.ToolbarInflateRunnable;
import app.animation.ProgressAnimation;
import app.alphabet.model.search.Document;
import app.evretro.items.VocabularyItem;
import app.course.model.LevelRecord;
import app.report.InGameMenuFragment;
import app.report.ReportItemFragment;
import app.report.ReportListFragment;
import app.premium.PremiumPagerFragment;
import app.model3.Preferences;
import app.util.AppUtils;
import app.dialog.HintsDialog;
import app.dialog.MessageDialog;
import app.dialog.ProgressDialog;
import app.dialog.PlaceholderHolder;
import app.sync.UserDataSync;
import app.progress.SubscriptionManager;
import app.progress.EarningsManager;
import app.progress.HintsRepository;
import app.progress.LevelStateStore;
import app.util.BillingManager;
import app.util.SoundPlayer;
import app.util.RemoteConfigReader;
import app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Fields are public because the callback objects created here, and the static accessors below,
 * read and write them directly.
 */
public class AbstractActivity extends AuthActivity implements SerializableMarker {
    public boolean isUnlocked;
    public int accountId;
    public int appId;
    public boolean firstRule;
    public int evreTroId;
    /**
     * Compared case-insensitively in updateTitle to decide whether the title fades, and saved
     * across recreation.
     */
    public String lastTitle = "";
    public int layoutMode;
    public int reviewType;
    /**
     * Built in onCreate only when gameTypeFlag is 9, from reviewWords with the brackets turned
     * into parentheses.
     */
    public String reviewText;
    public String[] reviewWords;
    /**
     * Fraction of the game done, normally 0 to 1; updateProgressBar animates from this value and
     * scales it by 1000 for the bar.
     */
    public float lastProgress = 0;
    /**
     * Both counters are clamped at 0 by the methods that change them.
     */
    public int flowerCount = 0;
    public int beeCount = 0;
    public int gameId;
    public int gameTypeFlag;
    /**
     * Created lazily by the popup methods and released, but not cleared, by resetGameState.
     */
    public SoundPlayer popupManager;
    public boolean isBusy = false;
    public int subtopicId;
    public int topicId;
    public String gameTag;
    public String topicTitle = "";
    public String subtopicTitle = "";
    /**
     * Stays null if no exercise settings are stored; showRewardPopup and setRatio call it
     * directly, so they need it loaded.
     */
    public Preferences gameConfig = null;
    public LinearLayout toolbarContainer;
    public LinearLayout contentLayout = null;
    public Fragment currentFragment = null;
    /**
     * Playback speed passed to every SoundPlayer play call; 0.5 is kept when no settings are
     * stored.
     */
    public float ratio = 0.5f;
    /**
     * True between onPause and onResume; showScorePopup plays nothing while it is set.
     */
    public boolean isPaused = false;
    /**
     * While true, loadGamePackages returns without doing anything; it is saved and restored with
     * the instance state.
     */
    public boolean hintsByDialog = false;
    /**
     * Both offsets are measured once in onCreate and subtracted from the target position in
     * animateHintToCounter.
     */
    public int statusBarHeight = 0;
    public int visibleFrameTop = 0;
    public EarningsManager progressManager;
    public LevelStateStore accessChecker;
    /**
     * Assigned only from saved state in onCreate and compared in onResume with a window of 5 * 60
     * in AppUtils.getServerTime units.
     */
    public long pauseTime;
    public PlaceholderHolder hintsDialogController;
    public boolean adShowing = false;
    public ProgressBar gameProgressBar;
    public TextViewCustom titleView;
    public HintsDialog hintsState;
    /**
     * Restored from the saved selected index of hintsState when the activity is recreated with
     * hintsByDialog set.
     */
    public int hintsMode = 1;
    /**
     * Reset to 0 by showReviewPopup; the static incrementEventCounter advances it for the
     * callbacks.
     */
    public int eventCounter = 0;
    public boolean vocabularyPlaying;
    public boolean vocabularyPaused;

    /**
     * The locale is applied at construction, before onCreate inflates any views.
     */
    public AbstractActivity() {
        LocaleUtils.updateConfig(this);
        Log.d("LocaleUtils", "LocaleUtils");
    }

    /**
     * Queries the billing details of five package products and registers the SKU and purchase
     * callbacks; the SKU callback receives the progress dialog shown here along with the billing
     * manager. A connection state of 0 shows the no-internet dialog instead.
     */
    public void loadGamePackages() {
        if (!hintsByDialog) {


            if (AppUtils.getConnectionState(this)!=0) {
                ProgressDialog testPD = new ProgressDialog();
                testPD.show(this);


                BillingManager testBM = BillingManager.getInstance(this);
                List<String> itemIds = new ArrayList<>(Arrays.asList("com.fel.all.gamepackage",
                        "com.fel.all.gamepackage1",
                        "com.fel.all.gamepackage2",
                        "com.fel.all.gamepackage3",
                        "com.fel.all.gamepackage4"));

                testBM.querySkuDetails(itemIds);
                testBM.addSkuListener(new SkuQueryCallback(this,testPD,testBM));

                testBM.addPurchaseListener(new PurchaseListener(this,testBM));

            }else{

                // Offline path: only an information dialog is shown and no billing query is made.
                new app.dialog.InfoDialogs().showInfoDialog(this,getResources().
                                getString(R.string.internet_connection_title),
                        getResources().getString(R.string.internet_connection_message));
            }

        }
    }

    /**
     * Back first goes to a visible report item fragment; only when none took it does the default
     * back handling run.
     */
    @Override
    public void onBackPressed() {
        boolean tmp = dismissTopFragment();
        if (!tmp) {
            super.onBackPressed();
        }
    }

    public void resetCounters() {
        flowerCount = 0;
        beeCount = 0;
    }

    /**
     * Walks every attached fragment and calls showReportFragment on each ReportItemFragment that
     * is added, visible, not hidden and not being removed. Returns true if at least one matched,
     * which tells onBackPressed the back press was handled.
     */
    public final boolean dismissTopFragment() {
        boolean isFragmentVisible = false;
        List<Fragment> listFragment = getSupportFragmentManager().getFragments();


        if (!listFragment.isEmpty()) {
            for (Fragment fragmentTargetShow : listFragment) {
                Log.d("rtnioegtrt", fragmentTargetShow instanceof ReportListFragment + " " + fragmentTargetShow.isAdded() + " " + fragmentTargetShow.isHidden() + " " + fragmentTargetShow.isVisible() + " " + fragmentTargetShow.isRemoving());


                if (fragmentTargetShow instanceof ReportItemFragment)
                    if (fragmentTargetShow.isAdded() && !fragmentTargetShow.isHidden() && fragmentTargetShow.isVisible() && !fragmentTargetShow.isRemoving()) {
                        ((ReportItemFragment) fragmentTargetShow).showReportFragment();
                        isFragmentVisible = true;
                    }
            }
        }
        return isFragmentVisible;
    }


    /**
     * Only a grant in the first result posts anything; an empty or denied result posts nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("dfsffdsfsdsf", requestCode + " ");
        // Codes from 1000 up belong to the alphabet screens and are shifted back: for example 1003
        // posts AlphabetVocabularEventBus(1, 3). Lower codes go unchanged in VocabularyEventBus(4,
        // code).
        if (requestCode >= 1000) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().post(new AlphabetVocabularEventBus(1, requestCode - 1000));
            }
        } else {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                EventBus.getDefault().post(new VocabularyEventBus(4, requestCode));
            }
        }
    }

    /**
     * Acts on the result of getBackActionType.
     */
    public void handleExitAction() {
        switch (getBackActionType()) {
            case 0: {
                // Each plain exit raises the stored show-ad count that getBackActionType compares
                // with 4.
                PreferenceStore.incrementShowAdCount(this);

                finish();
                break;
            }
            case 1: {
                onFinishHook();
                break;
            }
            case 2: {

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                // commitAllowingStateLoss is used so the premium overlay commit does not throw if
                // the state has already been saved.
                fragmentTransaction.setCustomAnimations(R.animator.more_slide_in_from_right, R.animator.more_slide_out_to_left);
                Fragment test = new PremiumPagerFragment();
                Bundle b = new Bundle();
                b.putInt("openFromAd", 2);
                test.setArguments(b);

                fragmentTransaction.replace(R.id.popup_menu_container, test, "premiumAdFragment");
                fragmentTransaction.commitAllowingStateLoss();
                break;
            }


        }
    }

    /**
     * Returns 2 only when the "ch" setting is 0, the subscription level for the current language
     * is not 1, 4 or 5, the stored show-ad count is exactly 4 and the remote "premium_ad" flag is
     * on; every other case returns 0. For example a count of 3 gives 0, and a count of 4 with the
     * flag on gives 2.
     */
    public final int getBackActionType() {
        int type = 0;
        int start = PreferenceStore.getSetting(this, 0, "ch");
        if (start == 0) {
            LevelRecord status = SubscriptionManager.getInstance(this).getSubscriptionStatus(AppUtils.getLanguageId(this));
            if (status.getLevel() == 5 || status.getLevel() == 1 || status.getLevel() == 4) {

            } else {
                int endGame = PreferenceStore.getShowAdCount(this);
                if (endGame == 4) {
                    RemoteConfigReader l = new RemoteConfigReader();
                    if (l.isEndGame(this, "premium_ad")) {
                        type = 2;
                    }
                }
            }
        }
        return type;
    }

    /**
     * True only for game 24 when the subscription manager reports needsResync and
     * getBackActionType would return 2.
     */
    public boolean isAdEligible() {

        return gameId == 24 && SubscriptionManager.getInstance(this).needsResync() && getBackActionType() != 0;
    }

    public void finishActivity() {
        finish();
    }

    public final void onFinishHook() {

    }

    public void showRules(Document rules) {
        showRulesDialog(rules, null);
    }

    /**
     * The wrappers pass exactly one of the two payloads and leave the other null.
     */
    public void showWpDescription(VocabularyItem item) {
        showRulesDialog(null, item);
    }

    /**
     * When AppUtils.isHostActivityReady passes, a ReportListFragment replaces the popup container
     * with the app id and both payloads as arguments; otherwise a MessageDialog built from the
     * login strings is shown, with ExitDialogCallback as its listener.
     */
    public final void showRulesDialog(Document rules, VocabularyItem wpDescription) {

        if (AppUtils.isHostActivityReady(this)) {


            // commit throws IllegalStateException once the state has been saved; the catch only
            // prints it, so the overlay is simply not shown.
            try {
                Bundle b = new Bundle();
                b.putInt("AppID", appId);
                b.putSerializable("rulesData", rules);

                b.putSerializable("wpDescription", wpDescription);
                Fragment fragment2 = new ReportListFragment();
                fragment2.setArguments(b);

                FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
                ft.replace(R.id.popup_menu_container, fragment2, "rapportFragment");
                ft.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MessageDialog m = new MessageDialog(this);
            m.showDialog(getResources().getString(R.string.go_to_login_button), getResources().getString(R.string.dialog_login_for_report_message), getResources().getString(R.string.dialog_store_login_later), getResources().getString(R.string.dialog_store_login_go_to), true);
            m.setListeners(new ExitDialogCallback(AbstractActivity.this));
        }
    }

    /**
     * Steps run in order: window flags and orientation, content view, sign-in, launch extras,
     * language and subscription lookups, settings, then restoring saved state, which needs
     * toolbarContainer already found.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppUtils.setOrientation(this);

        setContentView(R.layout.activity_games);
        startGoogleSignIn(5);


        toolbarContainer = findViewById(R.id.toolbarContainer);

        // AppID defaults to 2; missing numbers become 0 and missing titles become null, replacing
        // the empty-string defaults.
        if (getIntent() != null && getIntent().getExtras() != null) {
            appId = getIntent().getExtras().getInt("AppID", 2);
            gameTypeFlag = getIntent().getExtras().getInt("gameTypeFlag");

            topicId = getIntent().getExtras().getInt("TopicID");
            subtopicId = getIntent().getExtras().getInt("SubtopicID");

            topicTitle = getIntent().getExtras().getString("TopicTitleGame");
            subtopicTitle = getIntent().getExtras().getString("SubtopicTitleGame");
            firstRule = getIntent().getExtras().getBoolean("firstRule");
            // Review mode formats the word list for display: ["a","b"] gives "[a, b]" and then
            // "(a, b)". A missing array gives the text "null".
            if (gameTypeFlag == 9) {
                reviewType = getIntent().getExtras().getInt("reviewType");
                reviewWords = getIntent().getExtras().getStringArray("reviewArrayWP");
                reviewText = Arrays.toString(reviewWords);
                reviewText = reviewText.replace("[", "(");
                reviewText = reviewText.replace("]", ")");
            }
        }
        accountId = AppUtils.getLanguageId(this);
        gameTag = AppUtils.getDisplayText(this, appId);
        isUnlocked = SubscriptionManager.getInstance(this).isActiveFor(accountId);


        layoutMode = AppUtils.getUiLanguageId(this);


        accessChecker = new LevelStateStore(this);
        // A null result keeps the default ratio of 0.5.
        gameConfig = PreferenceStore.loadExerciseSettings(this, accountId);
        if (gameConfig != null) {
            ratio = gameConfig.getSpeed();
        }
        progressManager = new EarningsManager();

        // Restoring after recreation; the keys match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            gameId = savedInstanceState.getInt("GameID");
            beeCount = savedInstanceState.getInt("localBees");
            flowerCount = savedInstanceState.getInt("localFlowers");
            lastTitle = savedInstanceState.getString("lastTitle");
            lastProgress = savedInstanceState.getFloat("lastProgress", 0);
            // lastTitle was just set to this same title, so the title is set without the fade.
            updateTitle(gameId, lastTitle, false);

            hintsByDialog = savedInstanceState.getBoolean("hintsByDialogState");
            // The flag is cleared first because loadGamePackages returns immediately while it is
            // true; clearing it lets the restored instance query the packages again.
            if (hintsByDialog) {
                hintsByDialog = false;
                hintsMode = savedInstanceState.getInt("hintsByDialogStateInt");
                loadGamePackages();

            }

            evreTroId = savedInstanceState.getInt("EvreTroID");
            pauseTime = savedInstanceState.getLong("onPauseTime");
            adShowing = savedInstanceState.getBoolean("adIsShowing", false);

            vocabularyPlaying = savedInstanceState.getBoolean("VocabularPlayngState");
            vocabularyPaused = savedInstanceState.getBoolean("VocabularPause");
        }

        if (hintsByDialog) {
            loadGamePackages();
        }
        // getStatusBarHeight prefers the visible frame top and falls back to the system dimension,
        // while visibleFrameTop is the frame top alone or 0.
        statusBarHeight = getStatusBarHeight();
        visibleFrameTop = getVisibleFrameTop();


        Log.d("ceoricje", statusBarHeight + " " + visibleFrameTop);

        // Posted sticky so a subscriber that registers later still receives the event about the ad
        // that was showing.
        if (adShowing) {
            EventBus.getDefault().postSticky(new MainActivityEventBus(15));
        }

    }

    public boolean isBusy() {
        return isBusy;
    }


    public int getBeeCount() {
        return beeCount;
    }

    /**
     * Bees are added only when AppUtils.isSimilarLanguage is false or the app id is 1, matching
     * the bee counter hidden by getHintVisibility. The total never drops below 0: 3 bees plus -5
     * gives 0.
     */
    public void addBeesForApp(int bees) {
        if (!AppUtils.isSimilarLanguage(this) || appId == 1) {

            beeCount = beeCount + bees;
            if (beeCount < 0) {
                beeCount = 0;
            }


        }
    }


    /**
     * Same clamping as for bees: 2 flowers plus -4 gives 0.
     */
    public void addFlowers(int flower) {
        flowerCount = flowerCount + flower;
        if (flowerCount < 0) {
            flowerCount = 0;
        }
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    /**
     * Called from onPause, onDestroy and, after a short pause, onResume; it stops the sound player
     * and clears the busy flag.
     */
    public void resetGameState() {
        if (popupManager != null) {
            popupManager.release();
        }
        setBusy(false);
    }

    public void setBusy(boolean busy) {
        isBusy = busy;
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    /**
     * Like addBeesForApp but with no language or app check.
     */
    public void adjustBees(int bees) {
        beeCount = beeCount + bees;
        if (beeCount < 0) {
            beeCount = 0;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * The sound player is reset before the paused flag is set, so showScorePopup stops playing
     * from this point.
     */
    @Override
    public void onPause() {
        resetGameState();
        isPaused = true;
        if (adShowing) {
            PlaceholderHolder controller = hintsDialogController;
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        resetGameState();
        super.onDestroy();
    }

    @Override
    public void onResume() {

        // Resets only when less than 5 * 60 has passed since pauseTime; without a restored state
        // pauseTime is 0, so the difference is the server time itself.
        if ((AppUtils.getServerTime() - pauseTime) < 5 * 60) {
            resetGameState();
        }
        isPaused = false;
        super.onResume();

    }

    @Override
    public void onPostResume() {
        super.onPostResume();

    }

    /**
     * Plays only when the sound setting equals 1; the player is created on first use and kept.
     */
    public void showRewardPopup(int coins) {
        if (gameConfig.getSound() == 1) {
            if (popupManager == null) {
                popupManager = new SoundPlayer(this);
            }

            popupManager.playFeedback(coins);
        }
    }


    /**
     * The selected hint index is stored only when hints are shown by dialog and a hintsState
     * exists; otherwise onCreate reads 0 for it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("lastTitle", lastTitle);
        outState.putInt("localBees", beeCount);
        outState.putInt("localFlowers", flowerCount);
        outState.putFloat("lastProgress", lastProgress);
        outState.putBoolean("hintsByDialogState", hintsByDialog);
        if (hintsByDialog) {
            if (hintsState != null) {
                outState.putInt("hintsByDialogStateInt", hintsState.getSelectedIndex());
            }
        }
        outState.putInt("GameID", gameId);
        outState.putInt("EvreTroID", evreTroId);
        // Records the server time at save, which onCreate restores as pauseTime for the check in
        // onResume.
        outState.putLong("onPauseTime", AppUtils.getServerTime());

        outState.putBoolean("adIsShowing", adShowing);

        outState.putBoolean("VocabularPlayngState", vocabularyPlaying);
        outState.putBoolean("VocabularPause", vocabularyPaused);


    }

    /**
     * The bundle keys mirror the extras onCreate reads, plus the current progress and bee count.
     * The wpActivityEventBus(3) event goes out before the menu fragment is committed, and a commit
     * that throws is only printed.
     */
    public final void showInGameMenu(boolean animated) {
        Bundle b = new Bundle();
        b.putInt("AppID", appId);
        b.putBoolean("animated", animated);
        b.putInt("gameTypeFlag", gameTypeFlag);
        b.putInt("GameID", gameId);
        b.putFloat("progress", lastProgress);
        b.putInt("bees", beeCount);

        b.putString("TopicTitleGame", topicTitle);
        b.putString("SubtopicTitleGame", subtopicTitle);

        try {
            EventBus.getDefault().post(new wpActivityEventBus(3));
            Fragment inGameMenuFragment = new InGameMenuFragment();
            inGameMenuFragment.setArguments(b);
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.popup_menu_container, inGameMenuFragment, "menuingame");
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isVocabularyPlaying() {
        return vocabularyPlaying;
    }

    public void setVocabularyPlaying(boolean vocabularyPlaying) {
        this.vocabularyPlaying = vocabularyPlaying;
    }

    public boolean isVocabularyPaused() {
        return vocabularyPaused;
    }

    public void setVocabularyPaused(boolean vocabularyPaused) {
        this.vocabularyPaused = vocabularyPaused;
    }

    @Override
    public void onAuthCompleted() {

    }

    @Override
    public void onAuthFailed() {

    }

    /**
     * The UI locale is reapplied before the superclass handles the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("dsfewfewfdv", newConfig.orientation + " ");

        AppUtils.applyLocale(this, AppUtils.getUiLanguageId(this));
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Starts from the system "status_bar_height" dimension and replaces it with the visible frame
     * top when that is positive. For example a dimension of 63 with frame top 0 gives 63, while a
     * frame top of 72 gives 72; with no window the result is 0.
     */
    public final int getStatusBarHeight() {
        int result = 0;
        if (getWindow() != null) {
            ViewGroup vg = (ViewGroup) (getWindow()).getDecorView();
            int resourceId = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
            Rect rect = new Rect();
            vg.getWindowVisibleDisplayFrame(rect);
            if (rect.top > 0) {
                result = rect.top;
            }

        }
        return result;
    }

    /**
     * Unlike getStatusBarHeight, there is no resource fallback: a frame top of 0 or less returns
     * 0.
     */
    public final int getVisibleFrameTop() {
        int result = 0;
        if (getWindow() != null) {
            ViewGroup vg = (ViewGroup) (getWindow()).getDecorView();
            Rect rect = new Rect();
            vg.getWindowVisibleDisplayFrame(rect);
            if (rect.top > 0) {
                result = rect.top;
            }

        }
        return result;
    }

    /**
     * The static accessors below let callback classes read and change the activity's state through
     * a passed-in instance.
     */
    public static boolean hasAccess(AbstractActivity receiver) {
        return receiver.checkAccess();
    }

    public static float setLastProgress(AbstractActivity receiver, float progress) {
        receiver.lastProgress = progress;
        return progress;
    }

    public static boolean setHintsByDialog(AbstractActivity receiver, boolean hintsByDialog) {
        receiver.hintsByDialog = hintsByDialog;
        return hintsByDialog;
    }

    public static void showInGameMenuFor(AbstractActivity receiver, boolean animated) {
        receiver.showInGameMenu(animated);
    }

    public static void animateHintIcon(AbstractActivity receiver, ImageView imageView) {
        receiver.pulseView(imageView);
    }

    public static float getLastProgress(AbstractActivity off) {
        return off.lastProgress;
    }

    public static int getEventCounter(AbstractActivity off) {
        return off.eventCounter;
    }

    public static HintsDialog getHintsState(AbstractActivity off) {
        return off.hintsState;
    }

    public static int getHintsMode(AbstractActivity off) {
        return off.hintsMode;
    }

    /**
     * Post-increment: with a counter of 2 it returns 2 and leaves 3 in the field.
     */
    public static int incrementEventCounter(AbstractActivity off) {
        return off.eventCounter++;
    }

    /**
     * The setters return the assigned value, so callers can chain them.
     */
    public static HintsDialog setHintsState(AbstractActivity off, HintsDialog s) {
        return off.hintsState = s;
    }

    public static int setHintsMode(AbstractActivity off, int mode) {
        return off.hintsMode = mode;
    }

    /**
     * Grows the view to 120% around its centre over 250 ms, then the single reverse repeat shrinks
     * it back, about 500 ms in all.
     */
    public final void pulseView(final ImageView imageView) {
        // Apply Animation
        ScaleAnimation anim = new ScaleAnimation(1.00f, 1.20f, 1.00f, 1.20f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(250);
        anim.setRepeatCount(1);
        anim.setRepeatMode(Animation.REVERSE);
        imageView.startAnimation(anim);

    }

    /**
     * Flags in updateHintCounters order (easy hint, smart hint, bees, flowers), with 0 meaning
     * hidden. Bees are hidden for a similar language, when addBeesForApp adds none.
     */
    public final int[] getHintVisibility() {
        return new int[]{1, 1, AppUtils.isSimilarLanguage(this) ? 0 : 1, 1};
    }

    /**
     * Each of the four toolbar counters is shown or hidden by its flag. Visible counters are set
     * from the stored hint counts or the bee and flower fields, and counted up when animated is
     * set and the value changed. Shown text must be a plain integer, since it is parsed as the old
     * value.
     */
    public void updateHintCounters(int id, boolean animated, boolean runHint) {
        Log.d("njveoreovrv", id + " " + evreTroId);
        int targetId = id;
        // Outside app 1, every id except 27 is replaced by evreTroId when looking up the
        // visibility flags.
        if (appId != 1) {
            // For example with appId 2, id 15 and evreTroId 7 the flags for 7 are used, while id
            // 27 keeps its own flags.
            if (id != 27) {
                targetId = evreTroId;
            }
        }
        // Review games (flag 9) use the fixed flags from getHintVisibility instead of the stored
        // state flags.
        int[] visibility = gameTypeFlag != 9 ? AppUtils.getStateFlags(this, targetId) : getHintVisibility();
        ConstraintLayout easyHintContainer;
        ConstraintLayout smartHintContainer;
        ConstraintLayout flowersContainer;
        ConstraintLayout beesContainer;


        if (toolbarContainer != null) {
            easyHintContainer = toolbarContainer.findViewById(R.id.easyHintContainer);
            smartHintContainer = toolbarContainer.findViewById(R.id.smartHintContainer);
            flowersContainer = toolbarContainer.findViewById(R.id.flowersContainer);
            beesContainer = toolbarContainer.findViewById(R.id.beesContainer);

            if (visibility[0] == 0) {
                if (easyHintContainer != null) {
                    easyHintContainer.setVisibility(View.GONE);
                }
            } else {
                if (easyHintContainer != null) {
                    easyHintContainer.setVisibility(View.VISIBLE);


                    TextViewCustom valueView = easyHintContainer.findViewById(R.id.easy_hint_count);

                    if (valueView != null) {


                        int beforeAnimationDelay = 0;
                        // When a hint is earned, an icon flies to the counter for 1000 ms, and the
                        // count change is delayed by the same 1000 ms so it starts as the icon
                        // arrives.
                        if (runHint) {
                            ImageView hintImage = easyHintContainer.findViewById(R.id.easy_hint_image);
                            if (hintImage != null) {
                                beforeAnimationDelay = 1000;
                                animateHintToCounter(hintImage);
                            }
                        }

                        // Index 0 holds the easy hint count and index 1 the smart hint count.
                        int[] newHints = new HintsRepository().getHints(this);

                        // Counts above 99 have three digits, so the text view is widened to the
                        // full width of its parent.
                        if (newHints[0] > 99) {
                            expandTextWidth(valueView);
                        }
                        int oldValue = Integer.parseInt(valueView.getText().toString());
                        // The counter is animated only when the value changed; otherwise the new
                        // value is set at once.
                        if (animated && oldValue != newHints[0]) {
                            new Handler().postDelayed(new EasyHintRunnable(this, valueView, oldValue, newHints, easyHintContainer), beforeAnimationDelay);
                        } else {
                            valueView.setText(String.valueOf(newHints[0]));
                        }

                    }

                }
            }


            if (visibility[1] == 0) {
                if (smartHintContainer != null) {
                    smartHintContainer.setVisibility(View.GONE);
                }
            } else {
                if (smartHintContainer != null) {
                    smartHintContainer.setVisibility(View.VISIBLE);


                    TextViewCustom valueView = smartHintContainer.findViewById(R.id.smart_hint_count);

                    if (valueView != null) {

                        int beforeAnimationDelay = 0;


                        if (runHint) {
                            ImageView hintImage = smartHintContainer.findViewById(R.id.smart_hint_image);
                            if (hintImage != null) {
                                beforeAnimationDelay = 1000;
                                animateHintToCounter(hintImage);
                            }
                        }


                        int[] newHints = new HintsRepository().getHints(this);

                        if (newHints[1] > 99) {
                            expandTextWidth(valueView);
                        }
                        int oldValue = Integer.parseInt(valueView.getText().toString());

                        if (animated && oldValue != newHints[1]) {
                            new Handler().postDelayed(new SmartHintRunnable(this, valueView, oldValue, newHints, smartHintContainer), beforeAnimationDelay);
                        } else {
                            valueView.setText(String.valueOf(newHints[1]));
                        }

                    }

                }
            }

            Log.d("mvekkervr", id + " " + visibility[2]);
            if (visibility[2] == 0) {
                if (beesContainer != null) {
                    beesContainer.setVisibility(View.GONE);
                }
            } else {
                if (beesContainer != null) {
                    beesContainer.setVisibility(View.VISIBLE);

                    TextViewCustom valueView = beesContainer.findViewById(R.id.bees_count);

                    // Bee and flower counters update only when the view and its ancestors are
                    // shown; a hidden one keeps its old text.
                    if (valueView != null && valueView.isShown()) {

                        if (beeCount > 99) {
                            expandTextWidth(valueView);
                        }
                        int oldValue = Integer.parseInt(valueView.getText().toString());
                        if (animated && oldValue != beeCount) {
                            // Counts from the old to the new value over 700 ms and pulses the icon
                            // at the same time.
                            animateCounter(valueView, oldValue, beeCount, 700);
                            ImageView imageView = beesContainer.findViewById(R.id.bees_image);
                            if (imageView != null) {
                                pulseView(imageView);
                            }

                        } else {
                            valueView.setText(String.valueOf(beeCount));
                        }

                    }
                }
            }

            if (visibility[3] == 0) {
                if (flowersContainer != null) {
                    flowersContainer.setVisibility(View.GONE);
                }
            } else {
                if (flowersContainer != null) {
                    flowersContainer.setVisibility(View.VISIBLE);

                    TextViewCustom valueView = flowersContainer.findViewById(R.id.flower_count);

                    if (valueView != null && valueView.isShown()) {

                        if (flowerCount > 99) {
                            expandTextWidth(valueView);
                        }
                        int oldValue = Integer.parseInt(valueView.getText().toString());
                        if (animated && oldValue != flowerCount) {
                            animateCounter(valueView, oldValue, flowerCount, 700);
                            ImageView imageView = flowersContainer.findViewById(R.id.flower_image);
                            if (imageView != null) {
                                pulseView(imageView);
                            }
                        } else {
                            valueView.setText(String.valueOf(flowerCount));
                        }

                    }

                }
            }

        }


    }

    /**
     * The view must sit in a ConstraintLayout, since its layout params are cast to that type.
     */
    public final void expandTextWidth(TextView number) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) number.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        number.setLayoutParams(params);
    }

    /**
     * Places a copy of the hint icon at the bottom centre of the screen and moves it to the real
     * icon's screen position, less the measured offsets, over 1000 ms. Then
     * BounceAnimationRunnable receives the parent, the copy and the original. Without
     * gameActivityParentView nothing is shown.
     */
    public final void animateHintToCounter(ImageView tempImage) {
        final ImageView tempImageAnim = new ImageView(this);
        // The easy hint image id selects the easy drawable; any other view gets the smart one.
        tempImageAnim.setImageResource(tempImage.getId() == R.id.easy_hint_image ? R.drawable.easy_color_20 : R.drawable.smart_color_20);
        int[] coordinates = new int[2];
        tempImage.getLocationOnScreen(coordinates);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        final RelativeLayout parentView = findViewById(R.id.gameActivityParentView);


        if (parentView != null) {
            parentView.addView(tempImageAnim);
            tempImageAnim.setX(width / (float) 2);
            tempImageAnim.setY(height);
            tempImageAnim.animate().x(coordinates[0] - visibleFrameTop).setDuration(1000).start();
            tempImageAnim.animate().y(coordinates[1] - statusBarHeight).setDuration(1000).setInterpolator(new LinearOutSlowInInterpolator()).start();
            new Handler().postDelayed(new BounceAnimationRunnable(this, parentView, tempImageAnim, tempImage), 1000);
        }

    }

    /**
     * The listener is replaced on each call so GameStateCallback handles the end of this playback.
     * While paused nothing plays, but the player is still returned.
     */
    public SoundPlayer showScorePopup(int point, boolean animated, long timeMinus) {


        if (popupManager == null) {
            popupManager = new SoundPlayer(this);
        }
        popupManager.setListeners(new GameStateCallback(this));


        if (!isPaused) {
            popupManager.playDelayed(point, appId, animated, getRatio(), timeMinus);
        }

        return popupManager;
    }


    /**
     * The list must not be empty because its first answer is played at once; NextQuestionCallback
     * receives the whole list, and eventCounter starts again from 0.
     */
    public SoundPlayer showReviewPopup(ArrayList<Integer> answerList, boolean playSoundInGame) {

        if (popupManager == null) {
            popupManager = new SoundPlayer(this);
        }

        eventCounter = 0;

        popupManager.play(answerList.get(0), appId, playSoundInGame, getRatio());
        popupManager.setListeners(new NextQuestionCallback(this, answerList, playSoundInGame));


        return popupManager;


    }

    public void updateTitle(int gameId, String title, boolean animated) {


        // No delay when the toolbar exists but is still empty (first inflation); 400 ms otherwise,
        // including when there is no toolbar.
        long timeDelay = (toolbarContainer != null && toolbarContainer.getChildCount() == 0) ? 0 : 400;

        Log.d("fjreiofreo", gameId + " " + title);
        if (animated && toolbarContainer != null) {
            // Slides the toolbar up by its measured height over 500 ms; with fillAfter false it
            // returns to place when the animation ends.
            TranslateAnimation animate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, -toolbarContainer.getMeasuredHeight());
            animate.setDuration(500);
            animate.setFillAfter(false);
            toolbarContainer.startAnimation(animate);
        }

        // The text fades only when the new title differs from lastTitle ignoring case; the toolbar
        // is rebuilt afterwards by ToolbarInflateRunnable.
        setTitleText(title, !lastTitle.equalsIgnoreCase(title));
        lastTitle = title;
        new Handler().postDelayed(new ToolbarInflateRunnable(this, gameId, title, animated), timeDelay);
    }

    /**
     * Does nothing, lastTitle included, when no title view has been set.
     */
    public void setTitleText(String title, boolean animated) {
        if (titleView != null) {
            if (animated) {
                AppUtils.fadeOutText(titleView, title, 200);
            } else {
                titleView.setText(title);
            }
            lastTitle = title;
        }
    }

    public float getRatio() {
        return ratio;
    }

    /**
     * Persists the speed in the exercise settings and uploads it, rounded to two decimals, under
     * the "sr" key.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        gameConfig.setSpeed(this, ratio);
        new UserDataSync().uploadSettingValue(this, "sr", AppUtils.round(ratio, 2));
    }

    public void animateCounter(TextViewCustom view, int oldValue, int newValue, long duration) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(new LinearOutSlowInInterpolator());
        valueAnimator.setObjectValues(oldValue, newValue);
        valueAnimator.setDuration(duration);
        // CounterTextUpdater writes each animated value into the view.
        valueAnimator.addUpdateListener(new CounterTextUpdater(this, view));
        valueAnimator.start();
    }

    /**
     * The bar drawable depends on the app id: 1 and 2 have their own, any other id uses the
     * phrases drawable.
     */
    public void updateProgressBar(boolean animated, float progressValue) {
        gameProgressBar = findViewById(R.id.game_progress);
        if (gameProgressBar != null) {
            int drawable;
            if (appId == 1) {
                drawable = R.drawable.game_progress_drawable_alphabet;
            } else if (appId == 2) {
                drawable = R.drawable.game_progress_drawable;
            } else {
                drawable = R.drawable.game_progress_drawable_phrases;
            }
            gameProgressBar.setProgressDrawable(ContextCompat.getDrawable(this, drawable));
            // Values above 1 leave the bar untouched but are still stored. Negative values, or
            // animated set to false, are set directly; for example 0.35 becomes 350.
            if (progressValue <= 1.0f) {

                if (progressValue >= 0 && animated) {
                    ProgressAnimation progressAnimation = new ProgressAnimation(gameProgressBar, lastProgress * 1000f, progressValue * 1000f);
                    progressAnimation.setDuration(1000);
                    progressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    gameProgressBar.startAnimation(progressAnimation);
                } else {
                    // From Android N the two-argument setProgress is used with animation turned
                    // off.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        gameProgressBar.setProgress((int) (progressValue * 1000f), false);
                    } else {
                        gameProgressBar.setProgress((int) (progressValue * 1000f));
                    }
                }
            }
        }


        boolean endGame = false;
        // For games 201 and 301 an unchanged progress value marks the end; this must be checked
        // before lastProgress is overwritten below.
        if (gameId == 201 || gameId == 301) {
            if (lastProgress == progressValue) {
                endGame = true;
            }
        }


        lastProgress = progressValue;
        // Other games reach the ad check once progress is 0.5 or more, for example 0.6 in game 5.
        // Games 110 and 101 reach it never, 201 and 301 only at their end. The menu event is
        // posted only when needsResync is set, the remote "google_ad" flag is on and isAdEligible
        // is false.
        if ((gameId != 110 && gameId != 101 && gameId != 201 && gameId != 301 && progressValue >= 0.5f) || endGame) {
            Log.d("djnsjckndskd", "load Ads " + progressValue);
            if (SubscriptionManager.getInstance(this).needsResync()) {
                RemoteConfigReader l = new RemoteConfigReader();
                if (l.isEndGame(this, "google_ad")) {
                    if (!isAdEligible()) {
                        postMenuEvent();
                    }
                }

            }
        }

    }

    /**
     * Returns false before onCreate has created the level state store.
     */
    public final boolean checkAccess() {
        boolean isAccess = false;
        if (accessChecker != null) {
            int test = accountId;
            LevelStateStore store = accessChecker;
            isAccess = store.hasCompletedLevels(appId, test);
        }
        return isAccess;
    }

    public final void postMenuEvent() {
        EventBus.getDefault().post(new MainActivityEventBus(14));
    }

    /**
     * Chooses the file by progress: below 0.5 bad, 0.5 to 0.7 normal, 0.7 to 0.9 good, anything
     * else best; for example 0.75 gives good. When animated and app animations are enabled, the
     * view is hidden until OverlayLayoutListener runs on the next layout.
     */
    public void playEmotionAnimation(final RelativeLayout parentView, final LottieAnimationView emotionAnimation, float progressValue, final boolean animated) {

        if (emotionAnimation != null) {
            String animationFile = "emotion_animation_best.json";
            if (progressValue < 0.5f) {
                animationFile = "emotion_animation_bad.json";
            } else if (progressValue >= 0.5f && progressValue < 0.7f) {
                animationFile = "emotion_animation_normal.json";
            } else if (progressValue >= 0.7f && progressValue < 0.9f) {
                animationFile = "emotion_animation_good.json";
            }
            emotionAnimation.setAnimation(animationFile);
            if (animated && PreferenceStore.isAppAnimationsState(this)) {
                emotionAnimation.setVisibility(View.INVISIBLE);
                parentView.getViewTreeObserver().addOnGlobalLayoutListener(new OverlayLayoutListener(this, parentView, emotionAnimation, animationFile));
            }
        }
    }

    /**
     * Animated with app animations on: if the skip count is below 3, an info panel is added at the
     * bottom of the parent first. Then the bee view is hidden until EndGameLayoutListener runs on
     * layout with the current orientation. Otherwise the three lines and the bee are shown at once
     * on a fixed still frame.
     */
    public void playEndGameAnimation(final RelativeLayout parentView, final LottieAnimationView beeAnimation, float achievements, boolean animated, EndGameCircleStar c, final View lineA, final View lineB, final View lineC) {
        if (beeAnimation != null) {
            String animationFile = AppUtils.getBeeAnimationFile(achievements);

            beeAnimation.setAnimation(animationFile);
            if (animated && PreferenceStore.isAppAnimationsState(this)) {
                if (PreferenceStore.getSkipEndGameAnimation(this) < 3) {
                    LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (inflater != null) {

                        RelativeLayout layoutenter = new RelativeLayout(this);
                        layoutenter.setId(R.id.fullScreenDialog);


                        // The panel is added first and only then inflated, because the bottom rule
                        // needs the RelativeLayout params it receives from the parent.
                        parentView.addView(layoutenter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutenter.getLayoutParams();
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutenter.setLayoutParams(params);
                        inflater.inflate(R.layout.end_game_info_dialog, layoutenter, true);
                    }
                }

                int mode = getResources().getConfiguration().orientation;
                beeAnimation.setVisibility(View.INVISIBLE);
                parentView.getViewTreeObserver().addOnGlobalLayoutListener(new EndGameLayoutListener(this, parentView, beeAnimation, mode, animationFile, c, lineA, lineB, lineC));

            } else {
                lineA.setVisibility(View.VISIBLE);
                lineB.setVisibility(View.VISIBLE);
                lineC.setVisibility(View.VISIBLE);
                beeAnimation.setVisibility(View.VISIBLE);
                beeAnimation.pauseAnimation();


                // Still frames per file: bee_1v2 shows frame 30, bee_2v2 frame 60, bee_3v2 frame
                // 84, bee_4v2 and bee_5v2 frame 68. Any other file name leaves the frame
                // unchanged.
                int frame = -1;
                switch (animationFile) {
                    case "bee_1v2.json":
                        frame = 4;
                        break;
                    case "bee_2v2.json":
                        frame = 3;
                        break;
                    case "bee_3v2.json":
                        frame = 2;
                        break;
                    case "bee_4v2.json":
                        frame = 1;
                        break;
                    case "bee_5v2.json":
                        frame = 0;
                        break;
                }

                switch (frame) {
                    case 0:
                    case 1:
                        beeAnimation.setFrame(68);
                        break;
                    case 2:
                        beeAnimation.setFrame(84);
                        break;
                    case 3:
                        beeAnimation.setFrame(60);
                        break;
                    case 4:
                        beeAnimation.setFrame(30);
                        break;
                    default:
                        break;
                }


            }
        }
    }
}
