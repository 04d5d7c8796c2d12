/*
 * Runs a sequence of level items in one content container, one fragment at a time, and keeps
 * per-game timing, results and wrong answers. onCreate reads the topic list and tutorial flag,
 * then either restores everything from saved state or builds the list through loadOrShowFragment
 * and buildGameList. showGame turns the item at an index into a fragment by its game type.
 * advanceToNextGame moves the index on, appends half of the failed levels and finally an end game
 * item, and opens the next game after a Handler delay. checkMilestones may insert streak, goal and
 * review items around that end game. Lifecycle methods keep the game timer and the in-app timer
 * running only while the activity is resumed.
 */
package com.norvotix.activities.baseGames;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import games.ListeningGameFragment;
import games.LessonFragment;
import games.MatchingGameFragment;
import games.PuzzleGameFragment;
import games.QuizGameFragment;
import games.RepeatGameFragment;
import games.SpellingGameFragment;

import levels.LevelItem;
import levels.LevelListHolder;

import com.norvotix.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.metrics.Trace;

import rules.RuleFragment;

import perf.PerfMonitor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import base.BaseGameActivity;

import utils.ActivityRegistry;
import app.util.AppUtils;
import utils.GameSettings;

import dialogs.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tracking.GameTimeTracker;

import wrongwords.WrongWord;
import wrongwords.WrongWordsHolder;

import results.GameEvent;
import results.GameResult;
import results.GameResultHolder;

import milestones.InfoFragment;
import milestones.IntroFragment;
import milestones.ReviewFragment;

/**
 * Fields shown without a declaration here (gameMode, mainFragment, currentGameType,
 * extraLevelAdded and others) come from BaseGameActivity.
 */
public class RulesActivity extends BaseGameActivity {

    /**
     * Time spent in the current game before the present stretch. It is reset in showGame and grown
     * in onPause. recordGameResult treats it as milliseconds when it divides by 1000.
     */
    public long timeInGame;
    /**
     * Start mark of the present timing stretch. It is set in showGame, onResume and confirmExit.
     */
    public long timeOnStart;
    /**
     * Becomes true once failed levels have been appended for repetition, and is handed to every
     * fragment in its arguments.
     */
    public boolean repeatingGamesState;
    /**
     * Set only when failed levels are appended: the list size after appending, plus one, minus the
     * old value.
     */
    public int repeatCount = 0;
    /**
     * The fragment last created by showGame. onSaveInstanceState saves it under its tag.
     */
    public Fragment currentFragment;
    /**
     * Filled only when restoring; it holds the tag saved from currentFragment, which is the
     * position string that replaceFragment gave it.
     */
    public String fragmentTag;
    /**
     * Index into gameLevels of the game on screen, or of the game waiting to open after the delay.
     */
    public int currentGameIndex = 0;
    /**
     * Ordered game list. It grows at runtime with repeated levels, milestone items and the end
     * game item.
     */
    public ArrayList<LevelItem> gameLevels;
    /**
     * Half of these, shuffled, are appended when the last level is reached; the list is then
     * cleared.
     */
    public ArrayList<LevelItem> falseLevels;
    /**
     * Two ints handed to fragments through getAnswersInRow and setAnswersInRow, and saved under
     * "AnswersInRow".
     */
    public int[] answersInRow = new int[2];
    /**
     * Count of levels the percent score is divided by in recordGameResult; buildGameList sets it.
     */
    public int iterationsSize = 0;

    //In-app time tracking
    public long inAppDuration = 0;
    /**
     * Zero means the in-app timer is stopped; accumulateInAppTime adds time only while this is
     * above zero.
     */
    public long inAppStartTime = 0;
    /**
     * Once either flag is true, checkMilestones skips the streak and goal block, so those items
     * are added at most once per run.
     */
    public boolean showStreak = false;
    public boolean showGoal = false;

    /**
     * Filled from the "TopicsID" extra. It stays empty when the extra is missing or empty.
     */
    public ArrayList<String> topicIds = new ArrayList<>();
    public boolean tutorialAlphabet;

    /**
     * One GameResult per game, topic, subtopic and type; repeated results are summed into the same
     * entry.
     */
    public ArrayList<GameResult> userDataList; //DB User Data
    public ArrayList<WrongWord> wrongWordsList;

    //Delayed opening of the next game
    public Handler handler;
    /**
     * The handler and the runnable are created lazily and nulled after the runnable fires, so the
     * next schedule builds fresh ones.
     */
    public Runnable delayedRunnable;
    /**
     * True from scheduleNextGame until the runnable fires. onResume posts the game again when it
     * is still set, for example after a pause during the delay.
     */
    public boolean shouldOpenNextGame = false;

    /**
     * Set to the end game type 109 once the last index is reached.
     */
    public int pendingGameType = 0;

    /**
     * The registry gets a weak reference, so holding it does not keep this activity from being
     * collected.
     */
    public RulesActivity() {

        ActivityRegistry.setCurrentActivity(new WeakReference<>(this));
        FirebaseCrashlytics.getInstance().setCustomKey("LocaleUtils", "LocaleUtils");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The performance trace covers the whole of onCreate, both the restore path and the build
        // path.
        Trace trace = PerfMonitor.startTrace("RulesActivity");
        super.onCreate(savedInstanceState);

        AppUtils.initActivity(this);

        //get extras data from intent
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Both extras are optional: a missing flag reads as false, and a missing or empty
            // topic array leaves topicIds empty.
            tutorialAlphabet = getIntent().getExtras().getBoolean("tutorialAlphabet", false);
            String[] listTopicID = getIntent().getExtras().getStringArray("TopicsID");
            if (listTopicID != null && listTopicID.length > 0) {
                topicIds = new ArrayList<>(Arrays.asList(listTopicID));
            }
        }

        // keep screen on
        if (tutorialAlphabet) {
            // The screen stays on only during the alphabet tutorial.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // On restore the list is not rebuilt. Lists, index, timers, results and milestone flags
        // come back under the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            LevelListHolder holder = (LevelListHolder) savedInstanceState.getSerializable("alphabet_data_levels");
            if (holder != null) {
                gameLevels = holder.getLevels();
            }
            LevelListHolder holder1 = (LevelListHolder) savedInstanceState.getSerializable("alphabet_data_levels_false");
            if (holder1 != null) {
                falseLevels = holder1.getLevels();
            }
            currentGameIndex = savedInstanceState.getInt("currentGameIndex");
            fragmentTag = savedInstanceState.getString("fragmentTAG");
            repeatingGamesState = savedInstanceState.getBoolean("RepeatingGamesState");
            timeInGame = savedInstanceState.getLong("TimeInGame");
            timeOnStart = savedInstanceState.getLong("TimeOnStart");
            iterationsSize = savedInstanceState.getInt("iterations_size");
            GameResultHolder rHolder = (GameResultHolder) savedInstanceState.getSerializable("UserDataDB");
            if (rHolder != null) {
                userDataList = rHolder.getResults();
            }

            WrongWordsHolder wHolder = (WrongWordsHolder) savedInstanceState.getSerializable("UserWrongWords");
            if (wHolder != null) {
                wrongWordsList = wHolder.getWrongWords();
            }
            shouldOpenNextGame = savedInstanceState.getBoolean("shouldOpenNextGame");
            answersInRow = savedInstanceState.getIntArray("AnswersInRow");

            inAppDuration = savedInstanceState.getLong("inAppDuration", 0);
            showStreak = savedInstanceState.getBoolean("showStreak", false);
            showGoal = savedInstanceState.getBoolean("showGoal", false);

            FragmentManager fm = getSupportFragmentManager();
            // The fragment saved under fragmentTag is put back into the container with the same
            // tag, so a later save can find it by that tag.
            currentFragment = fm.getFragment(savedInstanceState, fragmentTag);
            if (currentFragment != null) {
                fm.beginTransaction().replace(R.id.mainContentFragments, currentFragment, fragmentTag).commit();
            }
        } else {
            // Fresh start: gameLevels is still null here, so loadOrShowFragment builds the list.
            loadOrShowFragment();
        }
        trace.stop();
    }

    /**
     * A null gameLevels marks a fresh state (first start or after resetState): it makes new lists,
     * starts at index 0 and builds. Otherwise it shows the game at currentGameIndex, or puts
     * currentFragment back when one exists.
     */
    public final void loadOrShowFragment() {

        if (gameLevels == null) {
            gameLevels = new ArrayList<>();
            falseLevels = new ArrayList<>();
            repeatCount = 0;
            currentGameIndex = 0;
            buildGameList();
        } else {
            if (currentFragment == null) {
                showGame(currentGameIndex);
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.mainContentFragments, currentFragment)
                        .commit();
            }
        }
    }

    //method to build games and show if need
    public final void buildGameList() {

        if (gameMode == 2) {
            gameLevels = getGameLevelsForReview();
        } else {
            gameLevels = getGameLevelsForTopics(topicIds);
        }

        if (gameLevels != null && !gameLevels.isEmpty()) {
            if (mainFragment == null) {
                // Setting the first type before showGame makes the changeColor test false for the
                // first game: a first rule compares 101 with 101, and any other first type fails
                // the 101 check.
                currentGameType = gameLevels.get(0).getGameType();
                showGame(currentGameIndex);
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.mainContentFragments, mainFragment)
                        .commit();
            }
            if (gameMode == 2) {
                iterationsSize = gameLevels.size() - 1;
                if (extraLevelAdded) {
                    iterationsSize = gameLevels.size() - 2;
                }
            } else {
                iterationsSize = gameLevels.size();
            }
        }
    }

    /**
     * position must be a valid index, because gameLevels.get(position) runs outside the try block.
     */
    public void showGame(int position) {

        new StringBuilder()
                .append(position)
                .append(" ")
                .append(currentGameType);

        if (gameLevels != null && gameLevels.size() > 0) {

            // This runs before the item is read, because for an end game item it may insert items
            // at size-1. With [A,B,C,E], where E has type 109 at index 3, a streak item goes in at
            // 3, so index 3 now shows the streak intro and E moves to 4.
            checkMilestones(gameLevels.get(position).getGameType());

            Bundle gameDataBundle = new Bundle();
            boolean changeColor = false;
            int newIds = gameLevels.get(position).getGameType();

            // changeColor is true only when moving from a rule (101) to a different type. Rules
            // never set a header.
            if (currentGameType == 101 && newIds != 101) {
                changeColor = true;
            }

            currentGameType = gameLevels.get(position).getGameType();

            if (currentGameType != 101) {
                // In game mode 4 the end game takes the review end title; everything else takes
                // the title from AppUtils.getGameTitle.
                setGameHeader(1, currentGameType, (currentGameType == 109 && gameMode == 4 ? getResources().getString(R.string.end_game_title_review) : AppUtils.getGameTitle(this, 1, currentGameType)), changeColor);
            }

            try {

                gameDataBundle.putSerializable("alphabetLearnLevelsData", gameLevels.get(position)); //send RULE to fragment
                gameDataBundle.putInt("position", position); //send INT to fragment
                gameDataBundle.putBoolean("RepeatingGamesState", repeatingGamesState);
                gameDataBundle.putInt("iterations_size", iterationsSize);
                gameDataBundle.putBoolean("firstRule", firstRule);
                gameDataBundle.putBoolean("tutorialAlphabet", tutorialAlphabet);

                //Notifications
                gameDataBundle.putInt("NotifWordID", -1);
                gameDataBundle.putInt("NotifRuleID", -1);

                // Each game starts its own timing, which recordGameResult and onPause read.
                timeInGame = 0;
                timeOnStart = AppUtils.getCurrentTime();

                // A type with no case creates no fragment, so currentFragment and the screen stay
                // as they were.
                switch (currentGameType) {
                    case 101://Rule;
                        currentFragment = new RuleFragment();
                        currentFragment.setArguments(gameDataBundle);
                        replaceFragment(currentFragment, position);
                        break;
                    case 102://Lesson;
                        currentFragment = new LessonFragment();
                        currentFragment.setArguments(gameDataBundle);
                        replaceFragment(currentFragment, position);
                        break;
                    case 105://Puzzle;
                        currentFragment = new PuzzleGameFragment();
                        currentFragment.setArguments(gameDataBundle);
                        replaceFragment(currentFragment, position);
                        break;
                    case 106://Matching;
                        currentFragment = new MatchingGameFragment();
                        currentFragment.setArguments(gameDataBundle);
                        replaceFragment(currentFragment, position);
                        break;
                    case 107://Quiz
                        currentFragment = new QuizGameFragment();
                        currentFragment.setArguments(gameDataBundle);
                        replaceFragment(currentFragment, position);
                        break;
                    case 108://Spelling
                        currentFragment = new SpellingGameFragment();
                        currentFragment.setArguments(gameDataBundle);
                        replaceFragment(currentFragment, position);
                        break;
                    case 121://Listening Game
                        currentFragment = new ListeningGameFragment();
                        currentFragment.setArguments(gameDataBundle);
                        replaceFragment(currentFragment, position);
                        break;
                    case 109://Endgame
                        // The in-app stretch is closed before the end game opens, so it counts
                        // time up to this point.
                        accumulateInAppTime();
                        currentFragment = new RepeatGameFragment();
                        currentFragment.setArguments(gameDataBundle);
                        replaceFragment(currentFragment, position);
                        break;
                    //SUB GAMES
                    case 30: //Rules intro
                        // The three milestone screens get AppID 1 and gameType 2 in their
                        // arguments, on top of the shared keys.
                        gameDataBundle.putInt("AppID", 1);
                        gameDataBundle.putInt("gameType", 2);
                        currentFragment = new IntroFragment();
                        currentFragment.setArguments(gameDataBundle);
                        replaceFragment(currentFragment, position);
                        break;
                    case 31: //Rules info
                        gameDataBundle.putInt("AppID", 1);
                        gameDataBundle.putInt("gameType", 2);
                        currentFragment = new InfoFragment();
                        currentFragment.setArguments(gameDataBundle);
                        replaceFragment(currentFragment, position);
                        break;
                    case 35: //Repeat Games intro
                        gameDataBundle.putInt("AppID", 1);
                        gameDataBundle.putInt("gameType", 2);
                        currentFragment = new ReviewFragment();
                        currentFragment.setArguments(gameDataBundle);
                        replaceFragment(currentFragment, position);
                        break;
                }

            } catch (RuntimeException e) {
                Log.e("exception", "" + e);
            }
        }
    }

    /**
     * Acts only for the end game type 109. The streak item is inserted when tracked time for today
     * is zero and streaks are enabled. The goal item is inserted when tracked time plus in-app
     * time reaches the goal, for example 15 goal minutes giving 900000 ms. The run's in-app time
     * is then saved and the timer restarted. The review intro is appended once.
     */
    public final void checkMilestones(int game) {

        if (game == 109) {

            if (!showStreak && !showGoal) {

                // The running stretch is folded in first, so getInAppDuration includes time up to
                // now.
                accumulateInAppTime();
                GameTimeTracker tracker = new GameTimeTracker();
                long gameTime = tracker.getTrackedTime(this, courseId, AppUtils.getCurrentDate());
                if (gameTime == 0 && GameSettings.isStreakEnabled(this)) {
                    showStreak = true;
                    // Inserting at size-1 puts the item just before the last entry, which is the
                    // end game item that advanceToNextGame appended.
                    gameLevels.add(gameLevels.size() - 1, new LevelItem(30));
                }

                gameTime = gameTime + getInAppDuration();
                long goalInMillis = goalSettings.getGoalMinutes(this) * 1000 * 60;
                if (!showGoal && GameSettings.isGoalEnabled(this)) {
                    if (gameTime >= goalInMillis) {
                        showGoal = true;
                        gameLevels.add(gameLevels.size() - 1, new LevelItem(31));
                    }
                }

                // The saved time is cleared straight away through resetInAppTimer, so a later save
                // does not count it again.
                if (getInAppDuration() > 0) {
                    tracker.saveTrackedTime(this, courseId, getInAppDuration());
                    resetInAppTimer();
                }
            }
        }

        if (game == 109) {
            // Scanning for type 35 keeps the review intro from being appended again when the end
            // game is shown after the milestone screens.
            boolean reviewIntroAdded = false;
            for (LevelItem item : gameLevels) {
                if (item.getGameType() == 35) {
                    reviewIntroAdded = true;
                }
            }
            if (!reviewIntroAdded && AppUtils.shouldShowReviewIntro(this, getFlowers(), reviewData)) {
                //Review games intro
                gameLevels.add(new LevelItem(35));
            }
        }
    }

    /**
     * Tags the fragment with its position string and slides it in for every position above 0, so
     * the first game appears without animation. Commit errors are printed and swallowed; for
     * example, committing after the state is saved throws IllegalStateException, which is caught
     * here.
     */
    public void replaceFragment(Fragment fragment, int position) {

        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            if (position > 0) {
                fragmentTransaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
            }

            fragmentTransaction.replace(R.id.mainContentFragments, fragment, Integer.toString(position));

            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * size is passed to getRuleDuration as its gameId argument. At the last index, failed levels
     * may first be appended. The index then moves on and the next game is scheduled. When the end
     * game is already current, the activity finishes instead.
     */
    public void advanceToNextGame(int size, long timeInGame) {

        if (gameLevels != null && gameLevels.size() > 0) {

            //Add half of the failed games for repetition at the end of the list
            if (currentGameIndex == gameLevels.size() - 1) {
                // At least two failed levels are required; size/2 is the count appended, for
                // example 5 failed levels append 2.
                if (falseLevels != null && !falseLevels.isEmpty() && falseLevels.size() > 1) {

                    Collections.shuffle(falseLevels);
                    int falseGamesPosition = falseLevels.size() / 2;
                    List<LevelItem> tempReapeatList = falseLevels.subList(0, falseGamesPosition);

                    // addAll copies the elements out of the subList view into gameLevels, so the
                    // clear() below does not remove them from the game list.
                    gameLevels.addAll(new ArrayList<>(tempReapeatList));
                    repeatingGamesState = true;
                    // Example: 8 levels after appending with repeatCount 0 gives 9.
                    repeatCount = gameLevels.size() + 1 - repeatCount;
                    falseLevels.clear();
                }
            }

            //Check if last game or not
            if (currentGameIndex < gameLevels.size() - 1) {

                long delay = getRuleDuration(gameLevels.get(currentGameIndex).getGameType(), size, timeInGame);
                // Rules move on with no delay.
                if (gameLevels.get(currentGameIndex).getGameType() == 101) {
                    delay = 0;
                }
                currentGameIndex++;
                scheduleNextGame(delay);
            } else if (currentGameIndex == gameLevels.size() - 1) {

                pendingGameType = 109;
                if (gameLevels.get(currentGameIndex).getGameType() == pendingGameType) {
                    finishGame();
                } else {
                    // Appends the first item again with its type set to 109 as the end game, then
                    // opens it after 2000 ms.
                    gameLevels.add(gameLevels.get(0));
                    gameLevels.get(gameLevels.size() - 1).setGameType(pendingGameType);
                    currentGameIndex++;
                    scheduleNextGame(2000);
                }

                new StringBuilder()
                        .append("iteration: ")
                        .append(pendingGameType);
            }
        }
    }

    /**
     * The listening game (121) always waits 1500 ms. Other types take their delay from
     * AppUtils.getNextGameDelay, given the time in game and the passed id.
     */
    public final long getRuleDuration(int gameType, int gameId, long timeInGame) {

        if (gameType == 121) {
            return 1500;
        }
        return AppUtils.getNextGameDelay(this, timeInGame, null, gameId);
    }

    /**
     * The flag is set first, so a pause before the post fires leaves the pending state for
     * onResume. new Handler() binds to the calling thread's looper.
     */
    public final void scheduleNextGame(long delay) {
        shouldOpenNextGame = true;
        if (handler == null) {
            handler = new Handler();
        }
        if (delayedRunnable == null) {
            delayedRunnable = new Runnable() {
                @Override
                public void run() {
                    if (gameLevels != null && gameLevels.size() > 0) {
                        shouldOpenNextGame = false;
                        // currentGameIndex is read when the runnable fires, not when it was
                        // posted.
                        showGame(currentGameIndex);
                        delayedRunnable = null;
                        handler = null;
                    }
                }
            };
        }
        handler.postDelayed(delayedRunnable, delay);
    }

    @Override
    public void onStart() {

        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        new StringBuilder()
                .append("onStart")
                .append(timeOnStart);
        super.onStart();
    }

    @Override
    public void onResume() {
        // Resuming starts a new game timing stretch and a new in-app stretch. A pending next game
        // is posted again after 500 ms, because onPause removed its callback.
        timeOnStart = AppUtils.getCurrentTime();
        new StringBuilder()
                .append("onResume")
                .append(timeOnStart);
        if (shouldOpenNextGame) {
            scheduleNextGame(500);
        }

        inAppStartTime = AppUtils.getCurrentTime();
        super.onResume();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onStop() {
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onPause() {
        // Removing the pending post keeps a fragment from opening while paused; shouldOpenNextGame
        // stays true so onResume can post it again.
        if (handler != null && delayedRunnable != null) {
            handler.removeCallbacks(delayedRunnable);
        }
        // Adds the stretch since timeOnStart to the game time, then closes the in-app stretch.
        timeInGame = timeInGame + (AppUtils.getCurrentTime() - timeOnStart);
        accumulateInAppTime();
        super.onPause();
        new StringBuilder()
                .append("onPause")
                .append(timeInGame);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //=========================================METHODS FOR FRAGMENTS=========================================

    public void setAnswersInRow(int[] ansInRow) {
        answersInRow = ansInRow;
    }

    public int[] getAnswersInRow() {
        return answersInRow;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GameEvent event) {

        if (event != null) {
            new StringBuilder()
                    .append(event.getType())
                    .append("");

            // Only event type 1 acts here; it asks to leave just as the back button does.
            if (event.getType() == 1) {
                confirmExit();
            }
        }
    }

    public void confirmExit() {

        // An open overlay is closed first, and leaving needs a further request.
        if (isOverlayShown()) {
            hideOverlay();
        } else {

            if (userDataList == null || userDataList.isEmpty()) {
                // When no result has been recorded, the activity closes without asking.
                finish();
            } else {

                // Elapsed time is added and timeOnStart moved forward before the manual onPause
                // call, so onPause adds only the time after this point; the negative button
                // restarts the timer through onResume.
                timeInGame = timeInGame + (AppUtils.getCurrentTime() - timeOnStart);
                timeOnStart = AppUtils.getCurrentTime();
                onPause();

                // Yes closes the activity. No calls onResume, which restarts both timers and posts
                // any pending next game again.
                ConfirmDialog confirmDialog = new ConfirmDialog(RulesActivity.this);
                confirmDialog.show(getResources().getString(R.string.dialog_pause_game_title),
                        getResources().getString(R.string.dialog_pause_game_message),
                        getResources().getString(R.string.dialog_pause_game_question),
                        getResources().getString(R.string.button_yes),
                        getResources().getString(R.string.button_no),
                        false);
                confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public boolean onPositiveClick() {
                        finish();
                        return false;
                    }

                    @Override
                    public boolean onNegativeClick() {
                        onResume();
                        return false;
                    }
                });
            }
        }
    }

    public void finishGame() {
        currentGameIndex = 0;
        finish();
    }

    /**
     * Clears the run, including inherited counters, and rebuilds from index 0 through
     * loadOrShowFragment, since gameLevels is now null. showStreak, showGoal and the in-app timer
     * stay as they were, so milestone items are not inserted again in the new run.
     */
    public void resetState() {
        repeatingGamesState = false;
        currentFragment = null;
        fragmentTag = null;
        currentGameIndex = 0;
        gameLevels = null;
        falseLevels = null;
        userDataList = null;
        wrongWordsList = null;
        timeInGame = 0;
        timeOnStart = 0;
        repeatCount = 0;
        iterationsSize = 0;
        answersInRow = new int[2];
        bonusCount = 0;
        scoreCount = 0;
        extraLevelAdded = false;
        handler = null;
        delayedRunnable = null;
        shouldOpenNextGame = false;
        mainFragment = null;

        loadOrShowFragment();
    }

    public void setCurrentLevel(int cLevel) {
        // showGame compares this value with the next type to decide changeColor.
        currentGameType = cLevel;
    }

    public ArrayList<WrongWord> getWrongWords() {
        return wrongWordsList;
    }

    /**
     * A correct answer counts as 0 wrong and 1 true, and a wrong answer as 1 wrong and 0 true. An
     * entry matching all five keys, stars included, is replaced with summed counts; for example, 2
     * wrong and 1 true plus a correct answer gives 2 wrong and 2 true. When several entries match,
     * the last one is updated. Otherwise a new entry is added.
     */
    public void recordWrongWord(int TOPIC_ID,
                                int SUBTOPIC_ID,
                                int GAME_ID,
                                int GAME_TYPE,
                                int WORDS_STARS,
                                boolean wasCorrect) {

        int tempWRONGANSWERS = 1;
        int tempTRUEANSWERS = 0;
        if (wasCorrect) {
            tempTRUEANSWERS = 1;
            tempWRONGANSWERS = 0;
        }

        if (wrongWordsList == null) {
            wrongWordsList = new ArrayList<>();
        }

        if (!wrongWordsList.isEmpty()) {

            int position = -1;
            for (int i = 0; i < wrongWordsList.size(); i++) {

                if (wrongWordsList.get(i).getTopicId() == TOPIC_ID &&
                        wrongWordsList.get(i).getSubtopicId() == SUBTOPIC_ID &&
                        wrongWordsList.get(i).getGameId() == GAME_ID &&
                        wrongWordsList.get(i).getGameType() == GAME_TYPE &&
                        wrongWordsList.get(i).getWordsStars() == WORDS_STARS) {
                    position = i;
                }
            }

            if (position != -1) { //Update existing record
                wrongWordsList.set(
                        position,
                        new WrongWord(TOPIC_ID,
                                SUBTOPIC_ID,
                                GAME_ID,
                                GAME_TYPE,
                                wrongWordsList.get(position).getWordsStars(),
                                tempWRONGANSWERS + wrongWordsList.get(position).getWrongAnswers(), //wrongAnswers
                                tempTRUEANSWERS + wrongWordsList.get(position).getTrueAnswers(), //trueAnswers
                                wasCorrect)
                );
            } else {
                wrongWordsList.add(new WrongWord(TOPIC_ID,
                        SUBTOPIC_ID,
                        GAME_ID,
                        GAME_TYPE,
                        WORDS_STARS,
                        tempWRONGANSWERS,
                        tempTRUEANSWERS,
                        wasCorrect));
            }

        } else {
            wrongWordsList.add(new WrongWord(TOPIC_ID,
                    SUBTOPIC_ID,
                    GAME_ID,
                    GAME_TYPE,
                    WORDS_STARS,
                    tempWRONGANSWERS,
                    tempTRUEANSWERS,
                    wasCorrect));
        }
    }

    public ArrayList<GameResult> getUserData() {
        return userDataList;
    }

    /**
     * The time is the stored game time plus the running stretch. Subtopic 101 records zero time
     * and zero percent. Any wrong answer gives zero percent.
     */
    public void recordGameResult(int TOPIC_ID,
                                 int SUBTOPIC_ID,
                                 int GAME_ID,
                                 int GAME_TYPE,
                                 int TRUEANSWERS,
                                 int WRONGANSWERS) {

        long tempTIME_IN_GAME;
        int tempANSWERSINROW = 0;
        float tempPERCENT = 0;

        tempTIME_IN_GAME = timeInGame + (AppUtils.getCurrentTime() - timeOnStart);
        tempANSWERSINROW = getFlowers();
        int tempBEE_COUNT = getBees();

        if (SUBTOPIC_ID == 101) {
            tempTIME_IN_GAME = 0;
            tempPERCENT = 0;
        } else {
            if (WRONGANSWERS == 0) {
                // Game 121 scores 0.1 whenever it has any true answer. Other games score 1, or 0.9
                // with the extra level, divided by iterationsSize; for example, 8 iterations give
                // 0.125, or 0.1125 with the extra level.
                if (GAME_ID == 121) {
                    if (TRUEANSWERS > 0) {
                        tempPERCENT = 0.1f;
                    } else {
                        tempPERCENT = 0;
                    }
                } else {

                    tempPERCENT = 1;
                    if (extraLevelAdded) {
                        tempPERCENT = 0.9f;
                    }
                    tempPERCENT = tempPERCENT / iterationsSize;
                }
            } else {
                tempPERCENT = 0;
            }
        }

        // Times of 60 seconds or more are recorded as 30000 ms; for example, 75000 becomes 30000
        // and 59999 stays.
        if ((tempTIME_IN_GAME / 1000) >= 60) {
            tempTIME_IN_GAME = 30000;
        }
        new StringBuilder()
                .append(timeInGame)
                .append(" ")
                .append(timeOnStart)
                .append(" ")
                .append(tempTIME_IN_GAME)
                .append(" ")
                .append(WRONGANSWERS)
                .append(" ")
                .append(tempPERCENT)
                .append(" ")
                .append(iterationsSize);

        // Entries match on game, topic, subtopic and type. A match is replaced with every value
        // summed; the last matching index wins.
        if (userDataList == null || userDataList.isEmpty()) {

            if (userDataList == null) {
                userDataList = new ArrayList<>();
            }

            userDataList.add(new GameResult(TOPIC_ID,
                    SUBTOPIC_ID,
                    GAME_ID,
                    GAME_TYPE,
                    tempANSWERSINROW,
                    tempBEE_COUNT,
                    tempPERCENT,
                    TRUEANSWERS,
                    WRONGANSWERS,
                    tempTIME_IN_GAME));

        } else {
            int position = -1;

            for (int i = 0; i < userDataList.size(); i++) {

                if (userDataList.get(i).getGameId() == GAME_ID &&
                        userDataList.get(i).getTopicId() == TOPIC_ID &&
                        userDataList.get(i).getSubtopicId() == SUBTOPIC_ID &&
                        userDataList.get(i).getGameType() == GAME_TYPE) {
                    position = i;
                }
            }

            if (position != -1) { //Update existing record
                userDataList.set(
                        position,
                        new GameResult(TOPIC_ID,
                                SUBTOPIC_ID,
                                GAME_ID,
                                GAME_TYPE,
                                tempANSWERSINROW + userDataList.get(position).getFlowers(),
                                tempBEE_COUNT + userDataList.get(position).getBees(),
                                tempPERCENT + userDataList.get(position).getPercent(),
                                TRUEANSWERS + userDataList.get(position).getTrueAnswers(),
                                WRONGANSWERS + userDataList.get(position).getWrongAnswers(),
                                tempTIME_IN_GAME + userDataList.get(position).getTimeInGame()));
            } else {
                userDataList.add(new GameResult(TOPIC_ID,
                        SUBTOPIC_ID,
                        GAME_ID,
                        GAME_TYPE,
                        tempANSWERSINROW,
                        tempBEE_COUNT,
                        tempPERCENT,
                        TRUEANSWERS,
                        WRONGANSWERS,
                        tempTIME_IN_GAME));
            }
        }

        new StringBuilder()
                .append("GameID: ")
                .append(GAME_ID)
                .append(" TopicID ")
                .append(TOPIC_ID)
                .append(" SubtopicID ")
                .append(SUBTOPIC_ID)
                .append(" GameType ")
                .append(GAME_TYPE)
                .append(" flowers ")
                .append(tempANSWERSINROW)
                .append(" bees ")
                .append(tempBEE_COUNT)
                .append(" percent ")
                .append(tempPERCENT)
                .append(" TRUE_ANSWERS ")
                .append(TRUEANSWERS)
                .append(" WRONG_ANSWERS ")
                .append(WRONGANSWERS)
                .append(" TIME_IN_GAME ")
                .append(tempTIME_IN_GAME);
    }

    //In-app time tracking
    public void resetInAppTimer() {
        // Restarts the stretch at now rather than stopping it, because the activity is still on
        // screen.
        inAppDuration = 0;
        inAppStartTime = AppUtils.getCurrentTime();
    }

    /**
     * Zeroing the start makes a second call add nothing until onResume or resetInAppTimer restarts
     * it, for example onPause followed by checkMilestones.
     */
    public final void accumulateInAppTime() {
        if (inAppStartTime > 0) {
            inAppDuration += AppUtils.getCurrentTime() - inAppStartTime;
            inAppStartTime = 0;
        }
    }

    public long getInAppDuration() {
        return inAppDuration;
    }

    public void updateProgress(boolean scroll, float size) {
        // The first argument is always 1 from this activity.
        updateProgressBar(1, scroll, size);
    }

    /**
     * Progress is (index+1) / (list size + half the failed levels), matching the half that
     * advanceToNextGame appends; for example, index 3 with 10 levels and 4 failed gives 4/12,
     * about 0.33.
     */
    public void updateRepeatProgress(boolean scroll) {

        if (gameLevels != null && !gameLevels.isEmpty()) {

            int repSize = 0;
            if (falseLevels != null && !falseLevels.isEmpty()) {
                repSize = falseLevels.size() / 2;
            }

            float size = (float) (gameLevels.size() + repSize);
            float position = (float) currentGameIndex + 1;
            float progress = position / size;

            new StringBuilder()
                    .append("repSize: ")
                    .append(repSize)
                    .append(", currentSize: ")
                    .append(gameLevels.size())
                    .append(", size: ")
                    .append(size)
                    .append(", index: ")
                    .append(currentGameIndex)
                    .append(", progress: ")
                    .append(progress);

            updateProgressBar(1, scroll, progress);
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through the same path as the exit event.
        confirmExit();
    }

    // region Instance Save

    @Override
    public void onSaveInstanceState(@androidx.annotation.NonNull Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putSerializable("alphabet_data_levels", new LevelListHolder(gameLevels));
        outState.putSerializable("alphabet_data_levels_false", new LevelListHolder(falseLevels));
        outState.putInt("currentGameIndex", currentGameIndex);

        FragmentManager fm = getSupportFragmentManager();
        if (currentFragment != null && fm != null && currentFragment.getTag() != null && fm.findFragmentByTag(currentFragment.getTag()) != null) {
            outState.putString("fragmentTAG", currentFragment.getTag());
            fm.putFragment(outState, currentFragment.getTag(), currentFragment);
        }

        outState.putBoolean("RepeatingGamesState", repeatingGamesState);
        outState.putLong("TimeInGame", timeInGame);
        outState.putLong("TimeOnStart", timeOnStart);
        outState.putInt("iterations_size", iterationsSize);
        outState.putSerializable("UserDataDB", new GameResultHolder(userDataList));
        outState.putBoolean("shouldOpenNextGame", shouldOpenNextGame);
        outState.putIntArray("AnswersInRow", answersInRow);
        outState.putSerializable("UserWrongWords", new WrongWordsHolder(wrongWordsList));

        //In-app time tracking
        outState.putLong("inAppDuration", inAppDuration);
        outState.putBoolean("showStreak", showStreak);
        outState.putBoolean("showGoal", showGoal);
    }

    // endregion
}
