/*
 * Base fragment for game screens. When its view is created it copies the game parameters from the
 * host activity and restores its progress counters from saved state or from the arguments. It runs
 * an end-of-game task through a Handler and shows a no-sound banner when the music stream is at or
 * below 10% of its maximum. That banner is refreshed by a settings content observer and by
 * IntHolder events, which arrive on the main thread while the fragment is started. Subclasses
 * share helpers for spending hints, looking up drawables by name and placing popups, and static
 * accessors read or set selected fields for code holding a fragment reference.
 */
package app.evretro;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.norvotix.R;
import com.norvotix.activities.baseGames.wpActivity;

import app.animation2.DashboardCache;
import app.evretro.items.LevelProgress;
import app.game.TutorialFragment;
import app.model3.Preferences;
import app.progress.HintsRepository;
import app.util.AppUtils;
import app.util.IntHolder;
import app.util.PreferenceStore;
import app.util.VolumeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseEvreTro extends TutorialFragment {

    public final int startIndex = 1;
    public final int defaultIndex = 0;

    /**
     * Held weakly so the fragment does not keep the host activity alive; it is assigned in
     * onViewCreated only when both arguments and an activity exist, and the methods that
     * dereference it rely on that having happened.
     */
    public WeakReference<wpActivity> activityRef;
    /**
     * The handler and task are used by scheduleEndGame, and onDestroyView cancels and clears both.
     */
    public Handler handler;
    public Runnable endGameTask;
    public Preferences gameSettings;
    public DashboardCache langCache;

    public VolumeObserver volumeObserver;
    public String packageString;

    public boolean soundOn;
    public View noSoundContainer;

    /**
     * Shared with the host activity through getGameResults in onViewCreated.
     */
    public ArrayList<LevelProgress> gameResults;

    public int gameLevel;
    public int langId;
    public int evreTro;

    /**
     * Filled from the exercise settings' getKeyboard value in onViewCreated.
     */
    public int totalCount = 0;

    /**
     * Restored from saved state under indexGame, otherwise from the indexGame argument, and stays
     * 0 when neither exists.
     */
    public int gameIndex = 0;
    public int nextGameId;

    public String gameName;

    public boolean isPremium;

    public int tabletMode;
    /**
     * Stays -1 until onViewCreated reads the configuration; getViewOffset compares it against
     * landscape to decide whether the cutout's top inset applies.
     */
    public int orientation = -1;

    public boolean isTutorialPassed;
    public boolean autoStart = true;
    /**
     * Set by scheduleEndGame and saved with the instance state, so onResume reposts the
     * end-of-game task after a pause or a recreation.
     */
    public Boolean shouldOpenNextGame = false;
    public int statusBarHeight;
    public int wrongIndex = 0;
    /**
     * Replaced by the activity's getMode value in onViewCreated.
     */
    public int helpMode = View.GONE;

    public BaseEvreTro() {
    }

    public void closeActivity() {
        if (getActivity() != null)
            getActivity().finish();
    }

    /**
     * Measures anything only when the tablete integer resource is 1, otherwise returns 0. It takes
     * the top of the window's visible display frame; if that is not positive it falls back to the
     * platform status_bar_height dimension, and returns 0 if that resource is missing or the
     * window is unavailable.
     */
    public int getStatusBarHeight() {
        int result = 0;
        if (getResources().getInteger(R.integer.tablete) == 1) {
            if (getActivity() != null && getActivity().getWindow() != null) {
                Rect rectangle = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
                int statusBarHeight = rectangle.top;

                if (statusBarHeight > 0) {
                    result = statusBarHeight;
                } else {
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0)
                        result = getResources().getDimensionPixelSize(resourceId);
                    Log.d("sdsdsdsdfrrgg", "rect.top < 0 ");
                }
            } else {
                Log.d("sdsdsdsdfrrgg", "getActivity().getWindow() == null ");
            }
        }
        return result;
    }

    /**
     * Passes the current tutorialId to the host activity's handleGameRequest.
     */
    public void applyMode() {
        activityRef.get().handleGameRequest(tutorialId);
    }

    /**
     * Spends from the first hint counter. It reads both counts, and if the first is positive it
     * passes -1 for that counter to addHints, has the activity refresh the counters for position
     * and returns true. Otherwise it asks the activity to load game packages and returns false.
     * For example, counts {3, 0} take the true branch and {0, 5} take the false one.
     */
    public boolean toggleLeftSound(int position) {
        HintsRepository hm = new HintsRepository();
        int[] hints = hm.getHints(getActivity());
        if (hints[0] > 0) {
            try {
                HintsRepository hm2 = new HintsRepository();
                hm2.addHints(getActivity(), -1, 0);
            } finally {
                activityRef.get().updateHintCounters(position, true, false);
            }
            return true;
        } else {
            activityRef.get().loadGamePackages();

            return false;
        }
    }

    /**
     * Same flow as toggleLeftSound, but it checks the second counter and passes -1 in the second
     * position to addHints.
     */
    public boolean toggleRightSound(int position) {
        HintsRepository hm = new HintsRepository();
        int[] hints = hm.getHints(getActivity());
        if (hints[1] > 0) {
            try {
                HintsRepository hm2 = new HintsRepository();
                hm2.addHints(getActivity(), 0, -1);
            } finally {
                activityRef.get().updateHintCounters(position, true, false);
            }
            return true;
        } else {
            activityRef.get().loadGamePackages();

            return false;
        }
    }

    /**
     * If loading the circle image runs out of memory, it returns the item_transparency drawable
     * from this package instead.
     */
    public Drawable getCircleDrawable(int id) {
        try {
            return ContextCompat.getDrawable(getActivity(), getCircleResId(id));
        } catch (OutOfMemoryError error) {
            return ContextCompat.getDrawable(getActivity(), getResources().getIdentifier("item_transparency", "drawable", getActivity().getPackageName()));
        }
    }

    /**
     * Builds the drawable name from tutorialType and Id: Id 5 gives circle_words_5 when
     * tutorialType is 2 and circle_phr_5 for any other type. Returns 0 when no activity is
     * attached.
     */
    public int getCircleResId(int Id) {
        if (getActivity() != null) {
            if (tutorialType == 2)
                return AppUtils.getDrawableId(getActivity(), "circle_words_" + Id);
            else
                return AppUtils.getDrawableId(getActivity(), "circle_phr_" + Id);
        }
        return 0;
    }

    /**
     * Returns -1 for tutorialType 1, a d_ph_sub_ name for type 3, and a d_words_sub_ name for type
     * 2 and every other type, for example d_words_sub_4 for Id 4. Returns 0 without an activity.
     */
    public int getSubResId(int Id) {
        if (getActivity() != null) {
            if (tutorialType == 1)
                return -1;
            else if (tutorialType == 2) {
                return AppUtils.getDrawableId(getActivity(), "d_words_sub_" + Id);
            } else if (tutorialType == 3) {
                return AppUtils.getDrawableId(getActivity(), "d_ph_sub_" + Id);
            } else
                return AppUtils.getDrawableId(getActivity(), "d_words_sub_" + Id);
        }
        return 0;
    }

    /**
     * Before the view goes away it cancels the pending end-of-game task, hides the banner and
     * unregisters the volume observer. It then drops the handler and the task, so a later
     * scheduleEndGame creates fresh ones.
     */
    @Override
    public void onDestroyView() {
        Log.d("fnkdoorekmf", "1. onDestroy");

        if (endGameTask != null && handler != null)
            handler.removeCallbacks(endGameTask);

        if (noSoundContainer != null)
            noSoundContainer.setVisibility(View.GONE);

        if (getActivity() != null && volumeObserver != null)
            getActivity().getContentResolver().unregisterContentObserver(volumeObserver);

        endGameTask = null;
        handler = null;

        super.onDestroyView();
    }

    /**
     * Handles only events whose value is 1. The banner is shown when the music volume ratio is at
     * or below 0.1, for example 1 of 15 gives about 0.067, while a missing AudioManager counts as
     * audible. This path can only make the banner visible and never hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntHolder event) {
        if (event != null) {
            if (event.getValue() == 1) {
                boolean showNotification = false;
                if (getActivity() != null) {
                    AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        float volumeLvl = (float) streamVolume / streamMaxVolume;
                        if (volumeLvl > 0.1f)
                            showNotification = true;
                    } else
                        showNotification = true;

                    if (noSoundContainer != null && !showNotification)
                        noSoundContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Has the activity reset the game state and cancels the pending end-of-game task;
     * shouldOpenNextGame stays set, so onResume posts the task again.
     */
    @Override
    public void onPause() {
        Log.d("dsfewfewfdv", "onPause");
        if (activityRef != null) {
            activityRef.get().resetGameState();
        }

        if (handler != null && endGameTask != null) {
            handler.removeCallbacks(endGameTask);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d("dsfewfewfdv", "onResume");

        // Reposts the end-of-game step with no delay if it was scheduled before a pause or a
        // restore.
        if (shouldOpenNextGame) {
            Log.d("fnkdoorekmf", "3. onResumedEndGame");
            scheduleEndGame(0);
        }
        super.onResume();
    }

    /**
     * onViewCreated reads each of these keys back; tutorialOffset carries isTutorialPassed.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("indexGame", gameIndex);
        outState.putBoolean("shouldOpenNextGame", shouldOpenNextGame);
        outState.putInt("wrongIndex", wrongIndex);
        outState.putBoolean("tutorialOffset", isTutorialPassed);
    }

    /**
     * The guard avoids registering twice. Together with the unregister in onStop, this limits
     * IntHolder delivery to the started period.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Copies the game identity, language, level, mode and results from the host activity, then
     * restores the counters. Saved state takes precedence and turns autoStart off; otherwise the
     * indexGame and nextGameID arguments apply. Finally it sets up the banner and the volume
     * observer for every tutorialId outside a fixed set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        langCache = new DashboardCache();

        packageString = getActivity().getPackageName();

        // For the tutorialIds that skip the banner below, a true value is written back through
        // setShowNoSoundPerSession.
        soundOn = PreferenceStore.consumeShowNoSoundPerSession(getActivity());

        if (getArguments() != null && getActivity() != null) {
            activityRef = new WeakReference<>((wpActivity) getActivity());

            tutorialId = activityRef.get().getGameID();
            // An EvreTro argument, when present, takes precedence over the activity's id.
            evreTro = getArguments().getInt("EvreTro", activityRef.get().getEvreTroId());
            langId = activityRef.get().getLanguageId();
            gameLevel = activityRef.get().getLevelId();
            gameName = activityRef.get().getLessonTitle();
            isPremium = activityRef.get().isPremium();
            tutorialType = activityRef.get().getAppId();
            tutorialCounter = activityRef.get().getTopicId();
            tutorialLevel = activityRef.get().getCurrentWordId();

            helpMode = activityRef.get().getMode();
            autoStart = activityRef.get().getFreshStart();
            gameResults = activityRef.get().getGameResults();

            statusBarHeight = getStatusBarHeight();
            orientation = getResources().getConfiguration().orientation;
            tabletMode = getResources().getInteger(R.integer.tablete);

            // Settings load only once; a value that is already assigned is kept.
            if (gameSettings == null)
                gameSettings = PreferenceStore.getExerciseSettings(getActivity());

            totalCount = gameSettings.getKeyboard();

            if (savedInstanceState != null) {
                gameIndex = savedInstanceState.getInt("indexGame");
                // A recreated fragment never auto-starts, whatever the activity's fresh-start flag
                // says.
                autoStart = false;

                shouldOpenNextGame = savedInstanceState.getBoolean("shouldOpenNextGame");
                wrongIndex = savedInstanceState.getInt("wrongIndex");
                isTutorialPassed = savedInstanceState.getBoolean("tutorialOffset");

                // nextGameID always comes from the arguments, because onSaveInstanceState does not
                // store it.
                if (getArguments().containsKey("nextGameID"))
                    nextGameId = getArguments().getInt("nextGameID");
            } else {
                Bundle bundle = getArguments();

                if (bundle != null) {
                    if (bundle.containsKey("indexGame"))
                        gameIndex = bundle.getInt("indexGame");

                    if (bundle.containsKey("nextGameID"))
                        nextGameId = bundle.getInt("nextGameID");
                }
            }

            // For every tutorialId except 201 and 301, a DelayedSavedStateRunnable that receives
            // the saved state runs 500 ms later, after this method has returned.
            if (tutorialId != 201 && tutorialId != 301) {
                new Handler().postDelayed(new DelayedSavedStateRunnable(this, savedInstanceState), 500);
            }
        }

        if (getActivity() != null && getActivity().getWindow() != null) {
            // These tutorialIds get no banner view, no close listener and no volume observer.
            if (tutorialId == 23 || tutorialId == 24 || tutorialId == 27 || tutorialId == 209
                    || tutorialId == 306 || tutorialId == 304) {
                if (soundOn)
                    PreferenceStore.setShowNoSoundPerSession(getActivity(), true);
            } else {
                noSoundContainer = getActivity().getWindow().getDecorView().findViewById(R.id.no_sound_container);

                ImageView close = getActivity().getWindow().getDecorView().findViewById(R.id.noSoundClose);
                AppUtils.createTouchDelegate(getActivity(), close, 2);
                close.setOnClickListener(new HideViewClickListener(this));

                // Uses the same 10% threshold as onMessageEvent, but here showing the banner also
                // requires soundOn.
                boolean showNotification = false;
                AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    float volumeLvl = (float) streamVolume / streamMaxVolume;
                    if (volumeLvl > 0.1f)
                        showNotification = true;
                } else
                    showNotification = true;

                if (noSoundContainer != null && !showNotification && soundOn)
                    noSoundContainer.setVisibility(View.VISIBLE);

                // The observer is registered on Settings.System with descendants included, and
                // onDestroyView unregisters it.
                volumeObserver = new VolumeObserver(getActivity(), new Handler(), new VisibilityChangeListener(this));

                setCloseListener(new DismissCallbackListener(this));
                getActivity().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
            }
        }
    }

    /**
     * Keeps the activity's fresh-start flag and the local copy in step.
     */
    public void setAutoStart(boolean value) {
        activityRef.get().setFreshStart(value);
        autoStart = value;
    }

    /**
     * Marks the next game as pending and posts the end-of-game task after delay milliseconds. The
     * handler is created lazily on the calling thread, and the task is built only once per view,
     * so later calls repost the existing instance, which was constructed with the first call's
     * delay.
     */
    public void scheduleEndGame(long delay) {
        Log.d("jnrenrfer", "endGame: " + delay + " " + gameIndex);
        Log.d("fnkdoorekmf", "4. onEndGame " + delay);

        shouldOpenNextGame = true;

        if (handler == null)
            handler = new Handler();

        if (endGameTask == null)
            endGameTask = new DelayedPlayRunnable(this, delay);

        handler.postDelayed(endGameTask, delay);
    }

    public void setLayoutBackground(LinearLayout layout, int resId) {
        if (getActivity() != null && layout != null)
            layout.setBackground(ContextCompat.getDrawable(getActivity(), resId));
    }

    public void setViewBackground(View view, int resId) {
        if (getActivity() != null && view != null)
            view.setBackground(ContextCompat.getDrawable(getActivity(), resId));
    }

    /**
     * Returns the trigger's window position shifted left by the screen width that attachedView
     * leaves free plus the left inset, and up by the free height plus the top inset. It returns
     * {0, 0} if either view or the activity is missing. Example: on a 1080x1920 screen with an
     * 800x600 measured attached view, a trigger at (900, 1000) and no insets, the result is
     * (900-280, 1000-1320) = (620, -320). attachedView must already be measured, or its sizes read
     * as 0.
     */
    public int[] getViewOffset(View attachedView, View trigger) {
        if (attachedView != null && trigger != null) {
            DisplayMetrics dm = new DisplayMetrics();
            if (getActivity() != null) {
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;

                int mainMenuWidth = attachedView.getMeasuredWidth();
                int mainMenuHeight = attachedView.getMeasuredHeight();
                int remainingWidth = (screenWidth - mainMenuWidth) - 0;
                int remainingHeight = (screenHeight - mainMenuHeight) - 0;
                int[] imgPosition = new int[2];
                trigger.getLocationInWindow(imgPosition);

                int leftExtraSpace = 0;
                int topExtraSpace = 0;

                // Before API 23 no inset applies. Below API 28 only the stable left inset counts
                // and the top stays 0. From API 28 the cutout's safe left inset counts, and its
                // top inset counts only outside landscape.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    WindowInsets windowInsets = getActivity().getWindow().getDecorView().getRootWindowInsets();
                    if (windowInsets != null) {
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
                            int stableInsetTop = 0;
                            int stableInsetLeft = windowInsets.getStableInsetLeft();

                            leftExtraSpace = stableInsetLeft;
                            topExtraSpace = stableInsetTop;
                        } else {
                            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                            if (displayCutout != null) {
                                int safeInsetTop = 0;
                                if (orientation != Configuration.ORIENTATION_LANDSCAPE)
                                    safeInsetTop = displayCutout.getSafeInsetTop();

                                int safeInsetLeft = displayCutout.getSafeInsetLeft();

                                leftExtraSpace = safeInsetLeft;
                                topExtraSpace = safeInsetTop;
                            }
                        }
                    }
                }

                leftExtraSpace += remainingWidth;
                topExtraSpace += remainingHeight;

                imgPosition[0] = imgPosition[0] - leftExtraSpace;
                imgPosition[1] = imgPosition[1] - topExtraSpace;

                return imgPosition;
            }
        }
        return new int[]{0, 0};
    }

    /**
     * Mode 0 selects easy_hint_land; any other mode selects smart_hint_land.
     */
    public int getHintDrawable(int mode) {
        return mode == 0 ? R.drawable.easy_hint_land : R.drawable.smart_hint_land;
    }

    /**
     * These static accessors read or write the fields directly on the given fragment, which must
     * not be null.
     */
    public static int getGameType(BaseEvreTro fragment) {
        return fragment.tutorialType;
    }

    public static int getSceneId(BaseEvreTro fragment) {
        return fragment.evreTro;
    }

    public static int getSceneKey(BaseEvreTro fragment) {
        return fragment.tutorialId;
    }

    public static int getSceneCode(BaseEvreTro fragment) {
        return fragment.nextGameId;
    }

    public static void setShouldOpenNextGame(BaseEvreTro fragment, boolean value) {
        fragment.shouldOpenNextGame = value;
    }

    public static boolean isSoundOn(BaseEvreTro fragment) {
        return fragment.soundOn;
    }

    public static void setSoundOn(BaseEvreTro fragment, boolean value) {
        fragment.soundOn = value;
    }

    public static View getNoSoundContainer(BaseEvreTro fragment) {
        return fragment.noSoundContainer;
    }
}
