/*
 * Runs an ordered list of game screens (GameItem levels) inside one activity, showing each screen
 * as a fragment in the main content container chosen by its game id. When a game ends,
 * advanceToNextGame moves currentIndex and scheduleNextGame posts a delayed openGame call. A
 * pending move survives a pause or recreation through pendingNextGame. saveGameResult merges
 * scores into gameResults per game, subtopic, topic and type. Two clocks run side by side:
 * timeInGame/timeOnStart for the current game and inAppDuration/resumeTime for daily-goal time.
 * Before screen 117 opens, checkRewards can insert streak, goal or popup screens into levels.
 */
package com.norvotix.activities.baseGames;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norvotix.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.metrics.Trace;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import perf.PerfMonitor;

import base.BaseGameActivity;

import utils.ActivityRegistry;
import app.util.AppUtils;
import utils.GameSettings;

import dialogs.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tracking.GameTimeTracker;

import games.ConnectGameFragment;
import games.EndGameFragment;
import games.ListenGameFragment;
import games.LetterGameFragment;
import games.MatchGameFragment;
import games.QuizGameFragment;
import games.ReviewGroupFragment;
import games.SubtopicGameFragment;
import games.TopicGameFragment;
import games.TopicGroupFragment;
import games.WordGameFragment;

import gamemodel.GameItem;
import gamemodel.LevelDataHolder;

import alphabet.AlphabetFragment;

import gamedata.GameEvent;
import gamedata.GameResult;
import gamedata.GameResultHolder;

import rewards.DailyGoalFragment;
import rewards.StreakFragment;
import rewards.UpdatePopupFragment;

/**
 * Fields and methods used here but not declared here, such as gameMode, currentGameId,
 * iterationsSize, groupFragment and updateHeader, come from the superclass chain.
 */
public class AbcActivity extends BaseGameActivity {

    /**
     * uiHandler and openNextGameTask are created lazily by scheduleNextGame and reset to null
     * after the task runs. onPause removes the task, while pendingNextGame stays true so that
     * onResume can post it again.
     */
    public Handler uiHandler = null;
    public Runnable openNextGameTask = null;
    public boolean pendingNextGame = false;

    /**
     * Only a weak reference is registered, so the registry does not keep this activity reachable
     * after it is destroyed.
     */
    public AbcActivity() {
        ActivityRegistry.setActivity(new WeakReference<>(this));
        FirebaseCrashlytics.getInstance().setCustomKey("LocaleUtils", "LocaleUtils");
    }

    /**
     * Milliseconds from AppUtils.getCurrentTime: timeInGame holds time already spent in the
     * current game, and timeOnStart marks when the running stretch began. Elapsed time is always
     * timeInGame plus now minus timeOnStart.
     */
    public long timeInGame, timeOnStart = 0;
    /**
     * Index into levels of the screen shown or about to be shown. advanceToNextGame and
     * jumpToReviewGame change it before scheduling openGame.
     */
    public int currentIndex = 0;
    /**
     * inAppDuration collects closed stretches of foreground time for the daily goal. A resumeTime
     * of 0 means no stretch is open (see accumulateInAppTime).
     */
    public long inAppDuration = 0;
    public long resumeTime = 0;
    /**
     * These flags stop checkRewards from inserting the streak or goal screens a second time in one
     * session. Both are saved across recreation.
     */
    public boolean streakShown = false;
    public boolean goalShown = false;
    /**
     * May grow while running, because checkRewards inserts reward screens into it.
     */
    public ArrayList<GameItem> levels;
    public ArrayList<GameResult> gameResults;
    public Fragment currentFragment;
    /**
     * Set only from saved state, where it names the fragment stored by onSaveInstanceState.
     */
    public String fragmentTag;
    public boolean tutorialMode = false;


    /**
     * Delivered on the main thread, and only between onStart and onStop, where the bus
     * registration is made and removed. Type 1 opens the pause dialog. Any other type is only
     * recorded as a crash key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GameEvent m) {
        if (m == null) {
            return;
        }

        FirebaseCrashlytics.getInstance().setCustomKey("gtrgr", "" + m.getType());

        if (m.getType() == 1) { // show pause dialog
            showPauseDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace screenTrace = PerfMonitor.startTrace("AbcActivity");
        super.onCreate(savedInstanceState);
        AppUtils.prepareActivity(this);

        // Both extras are read only when an extras bundle exists. Otherwise tutorialMode stays
        // false and subtopicIds keeps its prior value.
        if (getIntent() != null && getIntent().getExtras() != null) {
            tutorialMode = getIntent().getExtras().getBoolean("tutorialAlphabet", false);
            subtopicIds = getIntent().getExtras().getStringArray("SubtopicsID");
        }

        if (tutorialMode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // A non-null bundle means the activity is being recreated. Each field is read back under
        // the same key that onSaveInstanceState wrote, and levels are not rebuilt.
        if (savedInstanceState != null) {
            LevelDataHolder levelDataHolder = (LevelDataHolder) savedInstanceState.getSerializable("alphabet_data_levels");
            if (levelDataHolder != null) {
                levels = levelDataHolder.getLevels();
            }

            currentIndex = savedInstanceState.getInt("currentGameIndex");
            fragmentTag = savedInstanceState.getString("fragmentTAG");
            timeInGame = savedInstanceState.getLong("TimeInGame");
            timeOnStart = savedInstanceState.getLong("TimeOnStart");
            iterationsSize = savedInstanceState.getInt("iterations_size");
            GameResultHolder gameResultHolder = (GameResultHolder) savedInstanceState.getSerializable("gameResultData");

            if (gameResultHolder != null) {
                gameResults = gameResultHolder.getResults();
            }

            pendingNextGame = savedInstanceState.getBoolean("shouldOpenNextGame");

            inAppDuration = savedInstanceState.getLong("inAppDuration", 0L);
            streakShown = savedInstanceState.getBoolean("showStreak", false);
            goalShown = savedInstanceState.getBoolean("showGoal", false);

            // The fragment comes back only if onSaveInstanceState stored it. It is then placed
            // into the container again under its old tag, and no new game is opened.
            FragmentManager fm = getSupportFragmentManager();
            currentFragment = fm.getFragment(savedInstanceState, fragmentTag);

            if (currentFragment != null) {
                fm.beginTransaction().replace(R.id.mainContentFragments, currentFragment, fragmentTag).commit();
            }
        } else {
            restoreOrStart();
        }

        // Stopped after both branches, so the trace covers the whole creation whether state was
        // restored or a fresh run was started.
        screenTrace.stop();
    }

    /**
     * There are three cases: no levels means build the list and start; levels without a fragment
     * means open the game at currentIndex; otherwise reattach currentFragment. Both callers shown
     * (onCreate without saved state, and resetGame after setting levels to null) reach it with
     * levels null, so they always take the first branch.
     */
    public final void restoreOrStart() {
        if (levels == null) {
            levels = new ArrayList<>();
            currentIndex = 0;
            loadLevels();
        } else {
            if (currentFragment == null) {
                openGame(currentIndex);
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.mainContentFragments, currentFragment).commit();
            }
        }
    }

    public final void loadLevels() {
        // gameMode 1 builds lesson games, and any other mode builds review games. A null or empty
        // result returns early, with no screen opened.
        ArrayList<GameItem> configuredLevels = (gameMode == 1) ? buildLessonGames() : buildReviewGames();

        levels = configuredLevels;

        if (levels == null || levels.isEmpty()) {
            return;
        }

        timeInGame = 0;

        if (currentFragment == null) {
            // currentGameId is set to the first item's id before openGame. openGame then compares
            // old and new ids for isTopic, which is false for a first screen of 110.
            currentGameId = levels.get(0).getGameId();
            openGame(currentIndex);
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.mainContentFragments, currentFragment).commit();
        }
    }

    /**
     * The fragment is stored only when it has a tag and the manager still finds it by that tag.
     * Fragments added by replaceFragment carry their position as the tag, for example "3".
     * Fragments reattached without a tag in restoreOrStart or loadLevels are not stored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The lists are wrapped in serializable holders. A holder is written even when its list is
        // null.
        outState.putSerializable("alphabet_data_levels", new LevelDataHolder(levels));
        outState.putInt("currentGameIndex", currentIndex);

        FragmentManager manager = getSupportFragmentManager();

        if (currentFragment != null && currentFragment.getTag() != null) {
            if (manager.findFragmentByTag(currentFragment.getTag()) != null) {
                outState.putString("fragmentTAG", currentFragment.getTag());
                manager.putFragment(outState, currentFragment.getTag(), currentFragment);
            }
        }

        outState.putLong("TimeInGame", timeInGame);
        outState.putLong("TimeOnStart", timeOnStart);
        outState.putInt("iterations_size", iterationsSize);
        outState.putSerializable("gameResultData", new GameResultHolder(gameResults));
        outState.putBoolean("shouldOpenNextGame", pendingNextGame);

        outState.putLong("inAppDuration", inAppDuration);
        outState.putBoolean("showStreak", streakShown);
        outState.putBoolean("showGoal", goalShown);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Cancelling the task keeps the next game from opening while the activity is paused.
        // Example for the time line below: timeInGame 5000, timeOnStart 10000, now 25000 gives
        // timeInGame 20000.
        if (uiHandler != null && openNextGameTask != null) {
            uiHandler.removeCallbacks(openNextGameTask);
        }

        timeInGame = timeInGame + (AppUtils.getCurrentTime() - timeOnStart);
        accumulateInAppTime();
        super.onPause();
        FirebaseCrashlytics.getInstance().setCustomKey("newGame", "onPause" + timeInGame);

    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onResume() {
        // A new stretch for the game clock begins here. If a move was pending when paused, it is
        // posted again with a 500 ms delay (200 ms in fast mode, applied in scheduleNextGame).
        timeOnStart = AppUtils.getCurrentTime();
        FirebaseCrashlytics.getInstance().setCustomKey("newGame", "onResume" + timeOnStart);

        if (pendingNextGame) {
            FirebaseCrashlytics.getInstance().setCustomKey("shouldOpenNextGame", "onResume start EndGame");
            scheduleNextGame(500);
        }

        // Opens a new foreground stretch, which accumulateInAppTime will close.
        resumeTime = AppUtils.getCurrentTime();
        super.onResume();
    }

    @Override
    public void onStart() {
        // onStart can run many times in the activity's life, so registration is guarded. onStop
        // unregisters each time.
        if (!EventBus.getDefault().isRegistered(AbcActivity.this)) {
            EventBus.getDefault().register(AbcActivity.this);
        }
        FirebaseCrashlytics.getInstance().setCustomKey("newGame", "onStart" + timeOnStart);
        super.onStart();
    }

    @Override
    public void onStop() {
        FirebaseCrashlytics.getInstance().setCustomKey("newGame", "onStop ");
        EventBus.getDefault().unregister(AbcActivity.this);
        super.onStop();
    }

    /**
     * Game ids 3, 4 and 5 return at once and record nothing. For topicID 1, time and percent stay
     * 0. Otherwise a round with no wrong answers adds 1/iterationsSize: with 4 iterations, each
     * flawless round adds 0.25, and four of them merge to 1.0. Elapsed time is capped: 75000 ms
     * becomes 30000, while 45000 ms stays 45000.
     */
    public void saveGameResult(int subtopicID, int topicID, int gameID, int gameType, int true_answers, int wrong_answers) {
        float par = 0;

        if (gameID == 3 || gameID == 4 || gameID == 5) {
            return;
        }

        long elapsed = timeInGame + (AppUtils.getCurrentTime() - timeOnStart);
        int flowers = getFlowers();
        int bees = getBees();

        if (topicID == 1) {
            elapsed = 0;
        } else if (wrong_answers == 0) {
            par = (float) 1 / iterationsSize;
        }
        // a minute or more is counted as 30 seconds
        long gameTime = elapsed / 1000 >= 60 ? 1000 * 30 : elapsed;

        FirebaseCrashlytics.getInstance().setCustomKey("dataGame", timeInGame + " " + timeOnStart + " " + gameTime + " " + wrong_answers + " " + par + " " + iterationsSize);

        // An entry matches only when all four ids are equal. If several match, the last index
        // wins. Flowers, bees, percent, answers and time of the match are summed with the new
        // values into a replacement GameResult.
        if (gameResults != null && !gameResults.isEmpty()) {
            int pos = -1;
            for (int i = 0; i < gameResults.size(); i++) {
                if (gameResults.get(i).getGameId() == gameID && gameResults.get(i).getSubtopicId() == subtopicID && gameResults.get(i).getTopicId() == topicID && gameResults.get(i).getGameType() == gameType) {
                    pos = i;
                }
            }

            if (pos != -1) {
                gameResults.set(pos, new GameResult(subtopicID, topicID, gameID, gameType,
                        gameResults.get(pos).getFlowers() + flowers,
                        gameResults.get(pos).getBees() + bees,
                        gameResults.get(pos).getPercent() + par,
                        gameResults.get(pos).getTrueAnswers() + true_answers,
                        gameResults.get(pos).getWrongAnswers() + wrong_answers, gameResults.get(pos).getTimeInGame() + gameTime));
            } else {
                gameResults.add(new GameResult(subtopicID, topicID, gameID,
                        gameType, flowers, bees, par, true_answers, wrong_answers, gameTime));
            }
        } else {
            // The list is created on first use, so a null list from a reset or a restore still
            // gets the result.
            if (gameResults == null) {
                gameResults = new ArrayList<>();
            }
            gameResults.add(new GameResult(subtopicID, topicID, gameID,
                    gameType, flowers, bees, par, true_answers, wrong_answers, gameTime));
        }

        // Writes a readable summary to the same "dataGame" key, replacing the value set above.
        StringBuilder logs = new StringBuilder();
        logs.append("GameID: ");
        logs.append(gameID);
        logs.append(" TopicID ");
        logs.append(subtopicID);
        logs.append(" SubtopicID ");
        logs.append(topicID);
        logs.append(" GameType ");
        logs.append(gameType);
        logs.append(" flowers ");
        logs.append(flowers);
        logs.append(" bees ");
        logs.append(bees);
        logs.append(" percent ");
        logs.append(par);
        logs.append(" TRUE_ANSWERS ");
        logs.append(true_answers);
        logs.append(" WRONG_ANSWERS ");
        logs.append(wrong_answers);
        logs.append(" TIME_IN_GAME ");
        logs.append(gameTime);
        FirebaseCrashlytics.getInstance().setCustomKey("dataGame", logs.toString());
    }

    public void openGame(int currentPos) {

        new StringBuilder().append(currentPos).append(" ").append(currentGameId);
        FirebaseCrashlytics.getInstance().setCustomKey("rudsfldsds", currentPos + " " + currentGameId);


        // checkRewards runs before the id at currentPos is read, because it may insert items
        // before the last element. Example: [a, b, 117] at position 2 becomes [a, b, 30, 117], so
        // position 2 now opens the streak screen and 117 follows. Fast mode skips reward checks.
        if (levels != null && levels.size() > 0) {
            if (!AppUtils.isFastMode()) {
                checkRewards(levels.get(currentPos).getGameId());
            }

            int gameID = levels.get(currentPos).getGameId();

            // && binds tighter than ||. The value is true when leaving the alphabet screen 110 for
            // another game, or when the new game is 117. It must be computed before currentGameId
            // is overwritten on the next line.
            boolean isTopic = currentGameId == 110 && gameID != 110 || gameID == 117;

            currentGameId = levels.get(currentPos).getGameId();

            // No header update for screen 110. Screen 117 in gameMode 3 gets the review title
            // instead of the usual game title.
            if (currentGameId != 110) {
                updateHeader(1, currentGameId,
                        (currentGameId == 117 && gameMode == 3) ?
                                getResources().getString(R.string.end_game_title_review) :
                                AppUtils.getGameTitle(AbcActivity.this, 1, currentGameId), isTopic);
            }

            try {
                Bundle bundle = new Bundle();
                bundle.putSerializable("AbcGamesData", levels.get(currentPos));
                // Both game clocks are restarted for each newly opened screen.
                timeInGame = 0;
                timeOnStart = AppUtils.getCurrentTime();

                // Ids with no case open nothing and leave the previous screen in place. Reward
                // screens 30, 31 and 35 also receive AppID 1 and gameType 1.
                switch (currentGameId) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        currentFragment = new QuizGameFragment();
                        currentFragment.setArguments(bundle);
                        replaceFragment(currentFragment,currentPos);
                        break;

                    case 110:
                        currentFragment = new AlphabetFragment();
                        currentFragment.setArguments(bundle);
                        replaceFragment(currentFragment,currentPos);
                        break;

                    case 111:
                        currentFragment = new ConnectGameFragment();
                        currentFragment.setArguments(bundle);
                        replaceFragment(currentFragment,currentPos);
                        break;

                    case 116:
                        currentFragment = new LetterGameFragment();
                        currentFragment.setArguments(bundle);
                        replaceFragment(currentFragment,currentPos);
                        break;

                    case 117:
                        currentFragment = new EndGameFragment();
                        currentFragment.setArguments(bundle);
                        replaceFragment(currentFragment,currentPos);
                        break;

                    case 127:
                        currentFragment = new WordGameFragment();
                        currentFragment.setArguments(bundle);
                        replaceFragment(currentFragment,currentPos);
                        break;

                    case 128:
                        currentFragment = new MatchGameFragment();
                        currentFragment.setArguments(bundle);
                        replaceFragment(currentFragment,currentPos);
                        break;

                    case 129:
                        currentFragment = new ListenGameFragment();
                        currentFragment.setArguments(bundle);
                        replaceFragment(currentFragment,currentPos);
                        break;

                    case 30:
                        bundle.putInt("AppID", 1);
                        bundle.putInt("gameType", 1);
                        currentFragment = new StreakFragment();
                        currentFragment.setArguments(bundle);
                        replaceFragment(currentFragment, currentPos);
                        break;

                    case 31:
                        bundle.putInt("AppID", 1);
                        bundle.putInt("gameType", 1);
                        currentFragment = new DailyGoalFragment();
                        currentFragment.setArguments(bundle);
                        replaceFragment(currentFragment, currentPos);
                        break;

                    case 35:
                        bundle.putInt("AppID", 1);
                        bundle.putInt("gameType", 1);
                        currentFragment = new UpdatePopupFragment();
                        currentFragment.setArguments(bundle);
                        replaceFragment(currentFragment, currentPos);
                        break;

                    // Group screens 112 to 115 are kept in groupFragment, so currentFragment still
                    // points at the previous screen. 113 does not get the "Group" extra.
                    case 112:
                        bundle.putInt("Group", currentGameId);
                        groupFragment = new TopicGroupFragment();
                        groupFragment.setArguments(bundle);
                        replaceFragment(groupFragment, currentPos);
                        break;

                    case 113:
                        groupFragment = new SubtopicGameFragment();
                        groupFragment.setArguments(bundle);
                        replaceFragment(groupFragment, currentPos);
                        break;

                    case 114:
                        bundle.putInt("Group", currentGameId);
                        groupFragment = new TopicGameFragment();
                        groupFragment.setArguments(bundle);
                        replaceFragment(groupFragment, currentPos);
                        break;

                    case 115:
                        bundle.putInt("Group", currentGameId);
                        groupFragment = new ReviewGroupFragment();
                        groupFragment.setArguments(bundle);
                        replaceFragment(groupFragment, currentPos);
                        break;
                }

            } catch (RuntimeException e) {
                Log.e("exception", e + "");
                FirebaseCrashlytics.getInstance().setCustomKey("exception", e + "");
            }
        }
    }

    /**
     * The tag is the position as a decimal string. onSaveInstanceState relies on that tag to find
     * the fragment. Position 0 gets no slide animation, so the first screen appears without one.
     */
    public void replaceFragment(Fragment fragment, int position) {
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            if (position > 0) {
                transaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
            }

            transaction.replace(R.id.mainContentFragments, fragment, java.lang.Integer.toString(position));
            // commit throws IllegalStateException once state has been saved. The catch only prints
            // such failures, so no screen change happens.
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * levels must be non-null here. Example with 5 levels: at index 3 the index moves to 4 and the
     * next game is scheduled; at index 4 the activity exits.
     */
    public void advanceToNextGame(int topicID, long timeout) {
        if (currentIndex + 1 < levels.size()) {
            currentIndex++;
            scheduleNextGame(getTransitionDelay(levels.get(currentIndex).getGameId(), topicID, timeout));
        } else {
            exitActivity();
        }
    }

    /**
     * Moving to group screens 112, 113 or 114 always waits 1.5 s. Other ids take their delay from
     * AppUtils using the timeout and screen type.
     */
    public final long getTransitionDelay(int nextGameId, int screenTypeID, long timeout) {
        if (nextGameId == 112 || nextGameId == 114 || nextGameId == 113) {
            return 1500L;
        } else {
            return AppUtils.getNextGameDelay(this, timeout, null, screenTypeID);
        }
    }

    /**
     * pendingNextGame is set before posting, so a pause before the task fires is remembered and
     * onResume can post it again. The no-argument Handler is bound to the calling thread's looper.
     */
    public final void scheduleNextGame(long delay) {
        FirebaseCrashlytics.getInstance().setCustomKey("gamaCorrect", "openNextIteration");
        pendingNextGame = true;
        if (uiHandler == null) {
            uiHandler = new Handler();
        }

        if (openNextGameTask == null) {
            openNextGameTask = new Runnable() {
                @Override
                public void run() {
                    FirebaseCrashlytics.getInstance().setCustomKey("shouldOpenNextGame", "run");
                    // State is cleared only when levels are non-empty. Otherwise the move stays
                    // pending. After a run, both fields are null, so the next call builds a fresh
                    // handler and task.
                    if (levels != null && levels.size() > 0) {
                        pendingNextGame = false;
                        openGame(currentIndex);
                        openNextGameTask = null;
                        uiHandler = null;
                    }
                }
            };
        }

        uiHandler.postDelayed(openNextGameTask, AppUtils.isFastMode() ? 200L : delay);
    }

    public final void checkRewards(int gameId) {
        // Runs only for the end screen 117, and only while neither reward has been inserted. It
        // first closes the open foreground stretch so inAppDuration is current.
        if (gameId == 117 && !streakShown && !goalShown) {
            accumulateInAppTime();
            GameTimeTracker timeTracker = new GameTimeTracker();
            long duration = timeTracker.getDuration(this, courseId, AppUtils.getCurrentDay());

            // A duration of 0 means nothing is recorded for this course today. If streaks are
            // enabled, the streak screen is inserted just before the last item.
            if (duration == 0 && GameSettings.isStreakEnabled(this)) {
                streakShown = true;
                levels.add(levels.size() - 1, new GameItem(30));
            }

            duration += getInAppDuration();

            // Goal minutes become milliseconds, so 10 minutes gives 600000. Tracked time plus this
            // session's time must reach it before the goal screen is inserted, also just before
            // the last item.
            long goal = dailyGoal.getGoalMinutes(this) * 1000 * 60;

            if (!goalShown && GameSettings.isDailyGoalEnabled(this) && duration >= goal) {
                goalShown = true;
                levels.add(levels.size() - 1, new GameItem(31));
            }

            // This session's time is written to the tracker and then zeroed, and the timer
            // restarts from now, so the same time is not added twice.
            if (getInAppDuration() > 0) {
                timeTracker.addDuration(this, courseId, getInAppDuration());
                resetInAppTimer();
            }
        }

        // Independent of the reward flags, the popup screen is appended after everything else, so
        // it opens after 117.
        if (gameId == 117 && AppUtils.shouldShowPopup(this, getFlowers(), popupSettings)) {
            levels.add(new GameItem(35));
        }
    }

    /**
     * currentIndex is reset before finishing, so nothing refers to a stale position.
     */
    public void exitActivity() {
        currentIndex = 0;
        finish();
    }

    public ArrayList<GameResult> getGameResults() {
        return gameResults;
    }

    public void showPauseDialog() {
        // If an overlay is showing, the event only closes it. With no results recorded yet, the
        // activity finishes without asking.
        if (isOverlayShown()) {
            hideOverlay();
        } else {
            if (gameResults == null || gameResults.isEmpty()) {
                finish();
                return;
            }

            // The elapsed time is added here and timeOnStart is moved forward, so onPause adds
            // only the time after this point.
            timeInGame = timeInGame + (AppUtils.getCurrentTime() - timeOnStart);
            timeOnStart = AppUtils.getCurrentTime();
            // Called directly so the pending next-game task is removed and the foreground stretch
            // is closed while the dialog is open.
            onPause();

            ConfirmDialog confirmDialog = new ConfirmDialog(AbcActivity.this);
            confirmDialog.show(getResources().getString(R.string.dialog_pause_game_title),
                    getResources().getString(R.string.dialog_pause_game_message),
                    getResources().getString(R.string.dialog_pause_game_question),
                    getResources().getString(R.string.button_yes), getResources().getString(R.string.button_no), false);
            confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public boolean onPositive() {
                    finish();
                    return false;
                }

                @Override
                public boolean onNegative() {
                    // Calling onResume restarts both clocks and posts any pending next-game move
                    // again.
                    onResume();
                    return false;
                }
            });
        }
    }

    public void resetInAppTimer() {
        inAppDuration = 0L;
        resumeTime = AppUtils.getCurrentTime();
    }

    /**
     * Guarded by resumeTime, so a second call without a resume in between adds nothing. Example:
     * resumeTime 100000 and now 160000 add 60000, then resumeTime becomes 0.
     */
    public final void accumulateInAppTime() {
        if (resumeTime > 0L) {
            inAppDuration += (AppUtils.getCurrentTime() - resumeTime);
            resumeTime = 0L;
        }
    }

    public long getInAppDuration() {
        return inAppDuration;
    }

    /**
     * Clears this activity's session state and the inherited counters, then restoreOrStart
     * rebuilds levels through loadLevels and opens index 0.
     */
    public void resetGame() {
        currentFragment = null;
        fragmentTag = null;

        currentIndex = 0;
        levels = null;
        gameResults = null;
        timeInGame = 0;
        timeOnStart = 0;
        iterationsSize = 0;

        correctCount = 0;
        wrongCount = 0;
        gameOver = false;

        uiHandler = null;
        openNextGameTask = null;
        pendingNextGame = false;
        groupFragment = null;

        restoreOrStart();
    }

    /**
     * The stored id is the "previous" id that the next openGame uses to decide isTopic.
     */
    public void setLastGameId(int id) {
        currentGameId = id;
    }

    public void updateProgress(boolean isTopic) {
        if (levels != null && !levels.isEmpty()) {
            // The bar shows the fraction of screens reached: index 2 of 8 levels gives 3/8 =
            // 0.375.
            updateProgressBar(1, isTopic, (float) (currentIndex + 1) / levels.size());
        }
    }

    /**
     * Lesson mode (1) looks for game 127 and mode 3 looks for game 111. Only the first match is
     * used, and it opens with no delay (200 ms in fast mode). With no match, nothing happens.
     */
    public void jumpToReviewGame() {
        for (int i = 0; i < levels.size(); i++) {
            if ((gameMode == 1 && levels.get(i).getGameId() == 127) || (gameMode == 3 && levels.get(i).getGameId() == 111)) {
                currentIndex = i;
                scheduleNextGame(0L);
                break;
            }
        }
    }
}
