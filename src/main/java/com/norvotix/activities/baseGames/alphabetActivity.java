/*
 * Runs one alphabet lesson session as a series of game screens. A lesson list is built according
 * to the inherited gameTypeFlag, and each item's score chooses the fragment that showGame places
 * in the content container. advanceGame moves the index forward, then appends half of the missed
 * lessons for a repeat round, and finally adds an end-game item. Game fragments report their
 * results through recordAttempt, recordWrongAnswer and addWrongLesson, which build up per-session
 * lists. The lists, index, timers and current fragment are written to the saved-state bundle and
 * read back in onCreate, so a recreated activity carries on instead of restarting. Screen changes
 * go through a Handler and a runnable that onPause cancels and onResume posts again.
 */
package com.norvotix.activities.baseGames;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norvotix.R;
import com.norvotix.fragments.appGames.alphabet_games.objects.alphabetActivityEventBus;

import app.game.animation.AlphabetExitListener;
import app.game.animation.AlphabetNextGameRunnable;
import app.game.animation.GameListActivity;
import app.alphabet.model.data.AnswerItem;
import app.alphabet.model.data.AttemptRecord;
import app.alphabet.model.data.AttemptRecordList;
import app.alphabet.model.data.HintList;
import app.alphabet.model.data.LessonData;
import app.alphabet.model.data.LessonList;
import app.alphabet.common.AlphabetSerializable;
import alphabet.abc.game.AlphabetFragment;
import app.learn.fragments.games.alphabet.play.letters.games.AlphabetLearnFragment;
import app.learn.fragments.games.alphabet.play.letters.games.AlphabetReviewFragment;
import app.learn.fragments.games.alphabet.play.letters.games.Analytics;
import alphabet.abc.game.ChooseLetterGame;
import app.learn.fragments.games.alphabet.play.letters.games.PreloadTask;
import alphabet.abc.game.VowelConsonantFragment;
import alphabet.abc.game.WriteFirstLetterFragment;
import alphabet.learn.ui.AlphabetVocabularyFragment;
import app.alphabet.rules.AlphabetListenFragment;
import app.alphabet.rules.AlphabetRulesEndGameFragment;
import app.alphabet.rules.AlphabetRulesEndGameFragment2;
import app.alphabet.rules.ChooseWordFragment;
import app.alphabet.rules.FillWordFragment;
import app.alphabet.rules.ListenWriteFragment;
import app.alphabet.rules.RulesExceptionsFragment;
import app.alphabet.rules.WriteWordFragment;
import alphabet.rules.playback.AlphabetRulesFragment;
import app.util.AppUtils;
import app.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Separate activity for playing Alphabet games
 */
public class alphabetActivity extends GameListActivity implements AlphabetSerializable {

    /**
     * currentIndex is the position in lessons of the screen now shown. iterationsSize counts the
     * playable items and divides the accuracy share in recordAttempt. positionOffset is only
     * reset, or rewritten in advanceGame. endGameCode holds the score given to the final screen.
     */
    public int positionOffset = 0, currentIndex = 0, iterationsSize = 0, endGameCode = 0;
    /**
     * lessons is the play order. wrongLessons collects lessons passed to addWrongLesson; half of
     * them are replayed once the list runs out.
     */
    public ArrayList<LessonData> lessons, wrongLessons;
    /**
     * Holds the fragment for most game ids and is the one stored in the saved state. Ids 112 to
     * 115 set the inherited currentFragment instead.
     */
    public Fragment gameFragment;
    public Handler handler;
    public Runnable nextIterationRunnable;
    /**
     * shouldOpenNextGame marks a pending screen change, so onResume can post it again if a pause
     * cancelled it before it ran.
     */
    public boolean tutorialMode, shouldOpenNextGame, isPaused = false;
    public boolean repeatingState;
    public String fragmentTag;
    /**
     * Exposed by a getter and setter and kept across recreation; this class itself only stores,
     * saves and resets it.
     */
    public int[] answersInRow = new int[2];

    public ArrayList<AttemptRecord> attemptRecords;
    public ArrayList<AnswerItem> wrongAnswers;
    /**
     * recordAttempt divides these time values by 1000 and compares the result with 60, so it
     * treats them as milliseconds. A resumeTime of 0 means no inAppDuration interval is open.
     */
    public long timeInGame, timeOnStart, inAppDuration = 0, resumeTime = 0;

    /**
     * Filled from the "TopicsID" extra and passed to setWordList for word games other than flag 2.
     * It stays empty when the extra is missing or has no entries.
     */
    public ArrayList<String> topicIds = new ArrayList<>();

    @Override
    public void onStart() {
        // EventBus throws if the same subscriber registers twice, and onStart can run many times
        // in one lifetime.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Log.d("newGame", "onStart" + timeOnStart);
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d("newGame", "onStop ");
        // From here until the next onStart, events posted to the bus do not reach this activity.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Runs on the main thread, so handleBackAction can change fragments and show a dialog. Flag 1
     * acts like the back button; any other flag is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(alphabetActivityEventBus event) {
        if (event != null) {
            Log.d("gtrgr", "" + event.getFlag());
            if (event.getFlag() == 1) {
                handleBackAction();
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setOrientation((Activity) this);
        // The intent survives recreation, so these extras are read again whenever the activity is
        // created.
        if (getIntent() != null && getIntent().getExtras() != null) {
            tutorialMode = getIntent().getExtras().getBoolean("tutorialAlphabet", false);
            String[] tempArray = getIntent().getExtras().getStringArray("TopicsID");
            if (tempArray != null && tempArray.length > 0) {
                topicIds = new ArrayList(Arrays.asList(tempArray));
            }
        }

        // The flag lasts for the life of this window, so the screen stays on for the whole
        // tutorial session.
        if (tutorialMode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // On recreation the session comes from the keys written in onSaveInstanceState, and
        // startGame is not called. This way the lesson order is not shuffled again.
        if (savedInstanceState != null) {
            LessonList tmpTempData = (LessonList) savedInstanceState.getSerializable("alphabet_data_levels");
            if (tmpTempData != null) {
                lessons = tmpTempData.getLessons();
            }
            tmpTempData = (LessonList) savedInstanceState.getSerializable("alphabet_data_levels_false");
            if (tmpTempData != null) {
                wrongLessons = tmpTempData.getLessons();
            }
            // The key strings, spelling included, must match those used in onSaveInstanceState, or
            // the restored value falls back to the Bundle default.
            currentIndex = savedInstanceState.getInt("postion_to_scroll");
            fragmentTag = savedInstanceState.getString("fragmentTAG");
            repeatingState = savedInstanceState.getBoolean("RepeatingGamesState");
            timeInGame = savedInstanceState.getLong("TimeInGame");
            timeOnStart = savedInstanceState.getLong("TimeOnStart");
            iterationsSize = savedInstanceState.getInt("iterations_size");

            AttemptRecordList tmpTemp = (AttemptRecordList) savedInstanceState.getSerializable("UserDataDB");
            if (tmpTemp != null) {
                attemptRecords = tmpTemp.getRecords();
            }
            HintList tmpTemp2 = (HintList) savedInstanceState.getSerializable("UserWrongWords");
            if (tmpTemp2 != null) {
                wrongAnswers = tmpTemp2.getHints();
            }

            shouldOpenNextGame = savedInstanceState.getBoolean("shouldOpenNextGame");
            answersInRow = savedInstanceState.getIntArray("AnswersInRow");
            inAppDuration = savedInstanceState.getLong("inAppDuration", 0);

            FragmentManager manager = getSupportFragmentManager();
            // A fragment found under the saved tag is put back into the content container under
            // that same tag.
            gameFragment = manager.getFragment(savedInstanceState, fragmentTag);

            if (gameFragment != null) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.replace(R.id.mainContentFragments, gameFragment, fragmentTag);
                ft.commit();

            }
        } else {
            startGame();
        }
    }

    @Override
    public void onResume() {
        isPaused = false;
        // Restarting the screen clock here leaves the time spent paused out of timeInGame.
        timeOnStart = AppUtils.getServerTime();
        Log.d("newGame", "onResume" + timeOnStart);
        // Posts again the screen change that onPause cancelled, with a 500 ms delay.
        if (shouldOpenNextGame) {
            Log.d("shouldOpenNextGame", "onResume start EndGame");
            scheduleNextIteration(500);
        }
        // Opens a new inAppDuration interval, which updateInAppDuration later closes.
        resumeTime = AppUtils.getServerTime();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops a pending screen change from firing while paused. shouldOpenNextGame stays set, so
        // onResume posts it again.
        if (handler != null && nextIterationRunnable != null) {
            handler.removeCallbacks(nextIterationRunnable);
        }
        isPaused = true;
        // Closes the current time slice; onResume starts the next one.
        timeInGame += (AppUtils.getServerTime() - timeOnStart);
        updateInAppDuration();
        super.onPause();
        Log.d("newGame", "onPause" + timeInGame);
    }

    /**
     * Adds the time since resumeTime, then sets resumeTime to 0, so a second call before the next
     * resume adds nothing. For example, resumed at 10000 and called at 25000, it adds 15000.
     * showGame also calls it for id 109, which closes the interval when the end screen opens.
     */
    public final void updateInAppDuration() {
        if (resumeTime > 0) {
            inAppDuration += (AppUtils.getServerTime() - resumeTime);
            resumeTime = 0;
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every list is wrapped in its Serializable container, even when the list is null.
        outState.putSerializable("alphabet_data_levels", new LessonList(lessons));
        outState.putSerializable("alphabet_data_levels_false", new LessonList(wrongLessons));
        outState.putInt("postion_to_scroll", currentIndex);

        FragmentManager aFragmentManager = getSupportFragmentManager();

        // putFragment needs a fragment the manager currently holds. If this check fails, no
        // fragment or tag is written, and the restored activity starts with gameFragment null.
        if (gameFragment != null && aFragmentManager != null && gameFragment.getTag() != null && aFragmentManager.findFragmentByTag(gameFragment.getTag()) != null) {
            outState.putString("fragmentTAG", gameFragment.getTag());
            aFragmentManager.putFragment(outState, gameFragment.getTag(), gameFragment);
        }
        outState.putBoolean("RepeatingGamesState", repeatingState);
        outState.putLong("TimeInGame", timeInGame);
        outState.putLong("TimeOnStart", timeOnStart);
        outState.putInt("iterations_size", iterationsSize);
        outState.putSerializable("UserDataDB", new AttemptRecordList(attemptRecords));
        outState.putBoolean("shouldOpenNextGame", shouldOpenNextGame);
        outState.putIntArray("AnswersInRow", answersInRow);
        outState.putSerializable("UserWrongWords", new HintList(wrongAnswers));
        outState.putLong("inAppDuration", inAppDuration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        handleBackAction();
    }

    /**
     * An ad-eligible state leaves through handleExitAction. A listed game id finishes at once.
     * With recorded attempts, time is banked and a confirmation dialog is shown; with none, the
     * activity just finishes.
     */
    public final void handleBackAction() {
        if (isAdEligible()) {
            handleExitAction();
            return;
        }

        // The id of the current game decides this. These ids close without a dialog and without
        // adding their time to timeInGame.
        if (gameId == 110 || gameId == 90 || gameId == 119 || gameId == 101 || gameId == 120) {
            finish();
            return;
        }
        if (attemptRecords != null && !attemptRecords.isEmpty()) {
            // This time is added here and timeOnStart is moved forward, so onPause adds only the
            // time after this point.
            timeInGame += (AppUtils.getServerTime() - timeOnStart);
            timeOnStart = AppUtils.getServerTime();
            onPause();

            // The user's answer is handled by AlphabetExitListener, which is given this activity.
            MessageDialog msg = new MessageDialog(this);
            msg.showQuestionDialog(getResources().getString(R.string.dialog_pause_game_title),
                    getResources().getString(R.string.dialog_pause_game_message),
                    getResources().getString(R.string.dialog_pause_game_question),
                    getResources().getString(R.string.button_yes),
                    getResources().getString(R.string.button_no),
                    false);
            msg.setListeners(new AlphabetExitListener(this));
        } else {
            finish();
        }
    }

    /**
     * Resets the index first, so code that reads it while finishing sees 0.
     */
    public void finishGame() {
        currentIndex = 0;
        finish();
    }

    public int[] getAnswersInRow() {
        return answersInRow;
    }

    public void setAnswersInRow(int[] answersInRow) {
        this.answersInRow = answersInRow;
    }

    public long getInAppDuration() {
        return inAppDuration;
    }

    @Override
    public ArrayList<AttemptRecord> getAttemptRecords() {
        return attemptRecords;
    }

    @Override
    public ArrayList<AnswerItem> getWrongAnswers() {
        return wrongAnswers;
    }

    @Override
    public void recordWrongAnswer(int topicID, int subtopicID, int gameID, int gameType, int wordID, boolean result) {
        // Keeps one AnswerItem per topic, subtopic, game, type and word. A repeat answer replaces
        // the item with its counts increased. For example, an item with wrong 2 and correct 1
        // becomes wrong 3 and correct 1 after a false result, or wrong 2 and correct 2 after a
        // true one.
        int wrongInc = (result) ? 0 : 1;
        if (wrongAnswers == null) {
            wrongAnswers = new ArrayList<>();
        }
        if (!wrongAnswers.isEmpty()) {
            // The loop does not stop at a match, so if a key appears more than once, the last
            // matching item is the one updated.
            int index = -1;
            for (int i = 0; i < wrongAnswers.size(); i++) {
                if (wrongAnswers.get(i).getTopicId() == topicID && wrongAnswers.get(i).getSubtopicId() == subtopicID &&
                        wrongAnswers.get(i).getGameId() == gameID && wrongAnswers.get(i).getGameType() == gameType &&
                        wrongAnswers.get(i).getWordId() == wordID) {
                    index = i;
                }
            }

            if (index != -1) {
                wrongAnswers.set(index, new AnswerItem(topicID, subtopicID, gameID, gameType,
                        wrongAnswers.get(index).getWordId(),
                        wrongInc + wrongAnswers.get(index).getWrongCount(),
                        wrongAnswers.get(index).getCorrectCount() + ((result) ? 1 : 0),
                        result
                ));
            } else {
                wrongAnswers.add(new AnswerItem(topicID, subtopicID, gameID, gameType, wordID, wrongInc, ((result) ? 1 : 0), result));
            }
        } else {
            wrongAnswers.add(new AnswerItem(topicID, subtopicID, gameID, gameType, wordID, wrongInc, ((result) ? 1 : 0), result));
        }
    }

    /**
     * The answer to a word of a rules game, kept under the word's rule (formula) and the game type,
     * as the end screens and the saved word states read them.
     */
    public void saveWordAnswer(int topicID, int subtopicID, int gameType, int formulaID, int wordID, boolean result) {
        // The formula id fills the gameID slot, so answers are grouped by rule rather than by the
        // game that produced them.
        recordWrongAnswer(topicID, subtopicID, formulaID, gameType, wordID, result);
    }

    public void recordAttempt(int topicID, int subtopicID, int gameID, int gameType, int TRUE_ANSWERS, int WRONG_ANSWERS) {
        // Time counts what was banked in timeInGame plus the current slice since timeOnStart.
        long TIME_IN_GAME = timeInGame + (AppUtils.getServerTime() - timeOnStart);

        // These inherited counts are added on every call, so each record sums them over all its
        // attempts.
        int flowerCount = getFlowerCount();
        int beeCount = getBeeCount();

        float percent = 0f;

        // Subtopics 110 and 101 record zero time and zero share. Any wrong answer also leaves the
        // share at 0.
        if (subtopicID == 110 || subtopicID == 101) {
            TIME_IN_GAME = 0;
            percent = 0f;
        } else if (WRONG_ANSWERS == 0) {
            // Game 121 earns a fixed 0.1 when at least one answer was right. Other games earn 1,
            // or 0.9 when hasMedia is set, divided by iterationsSize. For example, 1 divided over
            // 8 iterations gives 0.125 per clean attempt.
            if (gameID == 121) {
                if (TRUE_ANSWERS > 0) {
                    percent = 0.1f;
                }
            } else {
                percent = (hasMedia) ? 0.9f : 1f;
                percent = percent/iterationsSize;
            }
        }
        // A duration of 60 seconds or more is replaced by 30000. For example, 75000 becomes 30000,
        // while 59999 is kept.
        TIME_IN_GAME = (TIME_IN_GAME / 1000 >= 60) ? 30000 : TIME_IN_GAME;
        Log.d("dataGame", timeInGame + " " + timeOnStart + " " + TIME_IN_GAME + " " + WRONG_ANSWERS + " " + percent + " " + iterationsSize);
        if (attemptRecords != null && !attemptRecords.isEmpty()) {
            int index = -1;
            for (int i = 0; i < attemptRecords.size(); i++) {
                // A record matches when level equals gameID, id equals topicID, index equals
                // subtopicID and points equals gameType. The last match in the list is the one
                // replaced.
                if (attemptRecords.get(i).getLevel() == gameID && attemptRecords.get(i).getId() == topicID &&
                        attemptRecords.get(i).getIndex() == subtopicID && attemptRecords.get(i).getPoints() == gameType) {
                    index = i;
                }
            }

            if (index != -1) {
                // The new record carries the old totals plus this call's flowers, bees, share,
                // right and wrong counts, and time.
                attemptRecords.set(index, new AttemptRecord(topicID, subtopicID, gameID, gameType,
                        attemptRecords.get(index).getAttempts() + flowerCount,
                        attemptRecords.get(index).getCorrect() + beeCount,
                        attemptRecords.get(index).getAccuracy() + percent,
                        attemptRecords.get(index).getStarCount() + TRUE_ANSWERS,
                        attemptRecords.get(index).getTimeLimit() + WRONG_ANSWERS,
                        attemptRecords.get(index).getTimestamp() + TIME_IN_GAME
                ));
            } else {
                attemptRecords.add(new AttemptRecord(topicID, subtopicID, gameID, gameType, flowerCount, beeCount, percent, TRUE_ANSWERS, WRONG_ANSWERS, TIME_IN_GAME));
            }
        } else {
            if (attemptRecords == null) {
                attemptRecords = new ArrayList<>();
            }
            attemptRecords.add(new AttemptRecord(topicID, subtopicID, gameID, gameType, flowerCount, beeCount, percent, TRUE_ANSWERS, WRONG_ANSWERS, TIME_IN_GAME));
        }
        Log.d("dataGame", "GameID: " + gameID + " TopicID " + topicID + " SubtopicID " + subtopicID + " GameType " + gameType + " flowers " + flowerCount +
                " bees " + beeCount + " percent " + percent + " TRUE_ANSWERS " + TRUE_ANSWERS + " WRONG_ANSWERS " + WRONG_ANSWERS + " TIME_IN_GAME " + TIME_IN_GAME);
    }

    @Override
    public void addWrongLesson(LessonData lesson) {
        // Created when first needed. The same lesson can be added more than once, and each copy
        // counts toward the half that is replayed.
        if (wrongLessons == null) {
            wrongLessons = new ArrayList<>();
        }
        wrongLessons.add(lesson);
    }

    /**
     * Sets the total to 0 and opens a new interval from now.
     */
    public void startInAppTimer() {
        inAppDuration = 0;
        resumeTime = AppUtils.getServerTime();
    }

    /**
     * Clears all session state, including the inherited counters and currentFragment. Because
     * lessons ends up null, startGame then builds and shows a new list.
     */
    public void resetGameState() {
        repeatingState = false;
        gameFragment = null;
        fragmentTag = null;
        currentIndex = 0;
        lessons = null;
        wrongLessons = null;
        attemptRecords = null;
        wrongAnswers = null;
        timeInGame = 0;
        timeOnStart = 0;
        positionOffset = 0;
        iterationsSize = 0;
        answersInRow = new int[2];
        flowerCount = 0;
        beeCount = 0;
        hasMedia = false;
        handler = null;
        nextIterationRunnable = null;
        shouldOpenNextGame = false;
        currentFragment = null;

        startGame();
    }

    public void updateProgress(boolean animate) {
        // Nothing is drawn before a lesson list exists.
        if (lessons == null || lessons.isEmpty()) {
            return;
        }
        // Half of the pending missed lessons count toward the length, rounded down by integer
        // division, so 5 pending count as 2.
        float lessonLenTmp = (wrongLessons != null && !wrongLessons.isEmpty()) ? wrongLessons.size() / 2 : 0;
        // A first item whose score is 110 (flag 1) or 101 (other flags) is left out of the length.
        int offsetItem = (lessons.get(0).getScore() == (gameTypeFlag == 1 ? 110 : 101)) ? 1 : 0;
        float iterateIndex = currentIndex + 1f;
        // For example, 10 lessons with such a first item, 4 missed lessons and currentIndex 3 give
        // 4 / (9 + 2), or about 0.36.
        float lessonLen = (lessons.size() - offsetItem) + lessonLenTmp;
        updateProgressBar(animate, iterateIndex / lessonLen);
    }

    public final void startGame() {
        // A null list means a new session. An existing list without a fragment shows the screen at
        // currentIndex. Otherwise the kept fragment goes back into the container.
        if (lessons == null) {
            lessons = new ArrayList<>();
            wrongLessons = new ArrayList<>();
            positionOffset = 0;
            currentIndex = 0;

            // Flags 1 and 3 use the shuffled lists; every other flag uses the word lists.
            if (gameTypeFlag == 1 || gameTypeFlag == 3) {
                startShuffledGame();
            } else {
                startWordGame();
            }
        } else if (gameFragment == null) {
            showGame(currentIndex);
        } else {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.mainContentFragments, gameFragment);
            ft.commit();
        }
    }

    public final void startShuffledGame() {
        if (gameTypeFlag == 1) {
            lessons = createMediaItems();
            // With flag 1 the first media item stays in place and only the rest are shuffled
            // through the subList view. That is why iterationsSize leaves that item out.
            Collections.shuffle(lessons.subList(1, lessons.size()));
            iterationsSize = lessons.size() - 1;
        } else {
            lessons = createShuffledItems();
            iterationsSize = lessons.size();
        }
        timeInGame = 0;
        if (gameFragment == null) {
            // gameId is taken from the first item before showGame runs, so the newGame check there
            // compares against the same id.
            gameId = lessons.get(0).getScore();
            showGame(currentIndex);
        } else {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.mainContentFragments, gameFragment);
            ft.commit();
        }
    }

    public final void startWordGame() {
        if (gameTypeFlag == 2) {
            lessons = createMixedItems();
        } else {
            lessons = setWordList(topicIds);
        }


        // With an empty or null list nothing is shown, and iterationsSize is left as it was.
        if (lessons == null || lessons.isEmpty()) {
            return;
        }


        if (currentFragment == null) {
            gameId = lessons.get(0).getScore();
            showGame(currentIndex);
        } else {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.mainContentFragments, currentFragment);
            ft.commit();
        }

        // With flag 2, one item is left out of the count, or two when hasMedia is set. For other
        // flags every item counts.
        if (gameTypeFlag == 2) {
            iterationsSize = lessons.size() - 1;
            if (hasMedia) {
                iterationsSize = lessons.size() - 2;
            }
        } else {
            iterationsSize = lessons.size();
        }
    }

    public void showGame(int position) {
        Log.d("rudsfldsds", position + " " + gameId);
        if (lessons != null && lessons.size() > 0) {
            Bundle bundle = new Bundle();

            boolean newGame = false;

            // lessons.get here is outside the try block, so a position past the end throws instead
            // of being logged.
            int id = lessons.get(position).getScore();

            // newGame is set when leaving a run of 110 or 101 for a different id, and always for
            // id 117. updateTitle receives it.
            if ((gameId == 110 && id != 110) || (gameId == 101 && id != 101) || id == 117) {
                newGame = true;
            }

            gameId = lessons.get(position).getScore();

            // Ids 110 and 101 keep the current title. For 117 and 109, flags 3 and 4 use the
            // review title.
            if (gameId != 110 && gameId != 101) {
                String title = "";
                if (gameId == 117 || gameId == 109) {
                    if (gameTypeFlag == 3 || gameTypeFlag == 4) {
                        title = getResources().getString(R.string.end_game_title_review);
                    } else {
                        title = AppUtils.getGameOrMediaTitle(this, 1, gameId);
                    }
                } else {
                    title = AppUtils.getGameOrMediaTitle(this, 1, gameId);
                }
                updateTitle(gameId, title, newGame);
            }

            try {
                // Every game fragment gets the same keys: the lesson, its position, the repeat
                // flag, the iteration count, the tutorial flag, and -1 for the notification word
                // and rule ids.
                bundle.putSerializable("alphabetLearnLevelsData", lessons.get(position));
                bundle.putInt("position", position);
                bundle.putBoolean("RepeatingGamesState", repeatingState);
                bundle.putInt("iterations_size", iterationsSize);
                bundle.putBoolean("firstRule", firstRule);
                bundle.putBoolean("tutorialAlphabet", tutorialMode);
                bundle.putInt("NotifWordID", -1);
                bundle.putInt("NotifRuleID", -1);

                // Each screen's time is measured from when it is shown, so any time not yet
                // recorded is dropped here.
                timeInGame = 0;
                timeOnStart = AppUtils.getServerTime();

                // An id with no case shows nothing and leaves gameFragment unchanged.
                switch (gameId) {
                    case 101:
                        gameFragment = new AlphabetRulesFragment();
                        gameFragment.setArguments(bundle);
                        showGameFragment(gameFragment, position);
                        break;
                    case 102:
                        gameFragment = new ChooseWordFragment();
                        gameFragment.setArguments(bundle);
                        showGameFragment(gameFragment, position);
                        break;
                    case 105:
                        gameFragment = new AlphabetListenFragment();
                        gameFragment.setArguments(bundle);
                        showGameFragment(gameFragment, position);
                        break;
                    case 106:
                        gameFragment = new FillWordFragment();
                        gameFragment.setArguments(bundle);
                        showGameFragment(gameFragment, position);
                        break;
                    case 107:
                        gameFragment = new ListenWriteFragment();
                        gameFragment.setArguments(bundle);
                        showGameFragment(gameFragment, position);
                        break;
                    case 108:
                        gameFragment = new WriteWordFragment();
                        gameFragment.setArguments(bundle);
                        showGameFragment(gameFragment, position);
                        break;
                    case 109:
                        updateInAppDuration();
                        // Flag 4 uses the second end-game fragment; every other flag uses the
                        // first.
                        gameFragment = (gameTypeFlag == 4) ? new AlphabetRulesEndGameFragment2() : new AlphabetRulesEndGameFragment();
                        gameFragment.setArguments(bundle);
                        showGameFragment(gameFragment, position);
                        break;
                    case 110:
                        gameFragment = new AlphabetVocabularyFragment();
                        gameFragment.setArguments(bundle);
                        showGameFragment(gameFragment, position);
                        break;
                    case 111:
                        gameFragment = new ChooseLetterGame();
                        gameFragment.setArguments(bundle);
                        showGameFragment(gameFragment, position);
                        break;
                    case 112:
                        bundle.putInt("Group", 112);
                        // Ids 112 to 115 set currentFragment, not gameFragment.
                        // onSaveInstanceState therefore does not store them, while startWordGame
                        // reuses currentFragment.
                        currentFragment = new VowelConsonantFragment();
                        currentFragment.setArguments(bundle);
                        showGameFragment(currentFragment, position);
                        break;
                    case 113:
                        currentFragment = new AlphabetFragment();
                        currentFragment.setArguments(bundle);
                        showGameFragment(currentFragment, position);
                        break;
                    case 114:
                        bundle.putInt("Group", 114);
                        currentFragment = new Analytics();
                        currentFragment.setArguments(bundle);
                        showGameFragment(currentFragment, position);
                        break;
                    case 115:
                        bundle.putInt("Group", 115);
                        currentFragment = new PreloadTask();
                        currentFragment.setArguments(bundle);
                        showGameFragment(currentFragment, position);
                        break;
                    case 116:
                        gameFragment = new WriteFirstLetterFragment();
                        gameFragment.setArguments(bundle);
                        showGameFragment(gameFragment, position);
                        break;
                    case 117:
                        // Flag 3 shows the review fragment for id 117; any other flag shows the
                        // learn fragment.
                        gameFragment = (gameTypeFlag == 3) ? new AlphabetReviewFragment() : new AlphabetLearnFragment();
                        gameFragment.setArguments(bundle);
                        showGameFragment(gameFragment, position);
                        break;
                    case 121:
                        gameFragment = new RulesExceptionsFragment();
                        gameFragment.setArguments(bundle);
                        showGameFragment(gameFragment, position);
                        break;
                }
            } catch (RuntimeException e) {
                Log.e("exception", "" + e);
            }
        }
    }

    @Override
    public void setGameId(int gameID) {
        this.gameId = gameID;
    }

    /**
     * Called from outside with this activity. It returns the value it sets, so the call can be
     * used inside an expression.
     */
    public static boolean setShouldOpenNextGame(alphabetActivity activity, boolean isShouldOpenGame) {
        activity.shouldOpenNextGame = isShouldOpenGame;
        return isShouldOpenGame;
    }

    @Override
    public void setProgress(boolean animate, float progress) {
        updateProgressBar(animate, progress);
    }

    /**
     * Stores the runnable that scheduleNextIteration posts and onPause removes.
     */
    public static Runnable setNextIterationRunnable(alphabetActivity activity, Runnable runnable) {
        activity.nextIterationRunnable = runnable;
        return runnable;
    }

    /**
     * Replaces the handler used for screen changes. scheduleNextIteration creates one only when
     * this is null.
     */
    public static Handler setHandler(alphabetActivity activity, Handler handler) {
        activity.handler = handler;
        return handler;
    }

    @Override
    public void showGameFragment(Fragment fragment, int index) {
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction fragmentTransition = manager.beginTransaction();
            if (index > 0) {
                fragmentTransition.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
            }
            fragmentTransition.replace(R.id.mainContentFragments, fragment, Integer.toString(index));
            fragmentTransition.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void scheduleNextIteration(long delay) {
        Log.d("gamaCorrect", "openNextIteration");
        // The flag is set before posting, so a pause before the runnable runs still leaves the
        // change pending for onResume.
        shouldOpenNextGame = true;
        if (handler == null) {
            // Created on the calling thread's looper, which is the main thread when called from
            // lifecycle or event methods.
            handler = new Handler();
        }
        if (nextIterationRunnable == null) {
            // A single runnable is reused for every change. AlphabetNextGameRunnable is given this
            // activity.
            nextIterationRunnable = new AlphabetNextGameRunnable(this);
        }
        handler.postDelayed(nextIterationRunnable, delay);
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller affect the session.
     */
    public static ArrayList getLessons(alphabetActivity activity) {
        return activity.lessons;
    }

    public static int getCurrentIndex(alphabetActivity activity) {
        return activity.currentIndex;
    }

    @Override
    public void advanceGame() {
        int tmpTemp = currentIndex;
        if (lessons != null && lessons.size() > 0) {
            if (currentIndex == lessons.size() - 1) {
                // The round is only extended when more than one lesson was missed. Half of them
                // are appended, rounded down, so 5 missed lessons add 2. The rest are cleared.
                if (wrongLessons != null && !wrongLessons.isEmpty() && wrongLessons.size() > 1) {
                    Collections.shuffle(wrongLessons);
                    lessons.addAll(new ArrayList<>(wrongLessons.subList(0, wrongLessons.size() / 2)));
                    repeatingState = true;
                    // For example, 10 lessons after appending with an old offset of 0 give 11.
                    positionOffset = lessons.size() + 1 - positionOffset;
                    wrongLessons.clear();
                }
            }
            if (currentIndex < lessons.size() - 1) {
                long duration = 2000L;
                // The usual delay is 2000 ms. It drops to 0 when leaving a first-type item (110
                // for flag 1, 101 otherwise).
                if (lessons.get(currentIndex).getScore() == ((gameTypeFlag == 1) ? 110 : 101)) {
                    duration = 0;
                }
                currentIndex++;
                scheduleNextIteration(duration);
            } else if (currentIndex == lessons.size() - 1) {
                // Flags 1 and 3 end on 117; other flags end on 109. If the last item already has
                // that score, the session finishes.
                endGameCode = (gameTypeFlag == 1 || gameTypeFlag == 3) ? 117 : 109;
                if (lessons.get(currentIndex).getScore() == endGameCode) {
                    finishGame();
                } else {
                    // An end item is appended: the first lesson is added again with its score set
                    // to endGameCode, and it is shown after 2000 ms.
                    lessons.add(lessons.get(0));
                    lessons.get(lessons.size() - 1).setScore(endGameCode);
                    currentIndex++;
                    scheduleNextIteration(2000L);
                }
                Log.d("testingGames", "iteration: " + endGameCode);
            }
        }
    }
}
