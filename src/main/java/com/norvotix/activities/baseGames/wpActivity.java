/*
 * Hosts a run of vocabulary game fragments in one activity: it loads words through StepSession,
 * splits them into units, and opens each unit's game in the mainContentFragments container until
 * an end screen (id 24) sums up the session. On a fresh start, onCreate calls prepareGame, which
 * passes control through loadGames, openGameAt and openNewFragment; on recreation, onCreate
 * restores the saved lists and the shown fragment instead. Public callbacks such as recordAnswer,
 * navigateTo and moveToNextGame, plus EventBus events, feed back into this flow. Recorded answers
 * go into two lists: gameResults keeps one entry per matching item for the session, while
 * insertTestResults collects every recorded answer until the end screen hands it to
 * ProgressSyncTask and clears it. Time spent is added up between onResume and onPause, and three
 * indices keep the dashboard position so resetGames can move on to the next subtopic.
 */
package com.norvotix.activities.baseGames;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norvotix.R;
import com.norvotix.fragments.appGames.rootGames.objects.wpActivityEventBus;
import com.norvotix.widgets.SmartEditText;

import app.game.animation.WpExitListener;
import app.game.animation.WpLayoutRunnable;
import app.games.findmistake.CompletePhrasesFragment;
import app.games.findmistake.FindMistakePhrasesFragment;
import app.games.findmistake.ListenAndWriteFragment;
import app.games.findmistake.MakePhrasesFragment;
import app.games.findmistake.TranslateListenFragment;
import app.games.findmistake.TranslatePhrasesFragment;
import app.games.findmistake.WriteWordFragment;
import app.games.endgame.ChooseWpFragment;
import app.games.endgame.EndGameFragment;
import app.games.endgame.EndGameLevelsFragment;
import app.games.endgame.ListenChooseFragment;
import app.games.endgame.MatchWordsFragment;
import app.games.endgame.VocabularyFragment;
import app.evretro.items.TopicItem;
import app.evretro.items.Unit;
import app.evretro.items.LevelProgress;
import app.evretro.items.LevelProgressList;
import app.evretro.items.UnitList;
import app.evretro.items.VocabularyItem;
import app.evretro.items.VocabularyItemList;
import app.evretro.GameMenuFragment;
import app.evretro.EvreTroListener;
import app.exercise.choices.GameController;
import app.exercise.choices.ListenWriteFragment;
import app.exercise.choices.FindImageFragment;
import app.lessons.model.Subtopic;
import app.lessons.model.SubtopicGroup;
import app.lessons.model.Topic;
import app.lessons.model.TopicList;
import app.resources.wait.LegacyResourceWaitFragment;
import app.util.AnalyticsScreenTracker;
import app.util.AppUtils;
import app.dialog.MessageDialog;
import app.progress.ProgressSyncTask;
import app.progress.StepSession;
import app.progress.LevelStateStore;
import app.util.PreferenceStore;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class wpActivity extends AbstractActivity implements EvreTroListener {

    /**
     * Fragment last placed in mainContentFragments, under the tag "game_" plus its game id;
     * onSaveInstanceState and onCreate save and restore it through the FragmentManager under that
     * tag.
     */
    public Fragment currentFragment2;
    /**
     * Vocabulary items loaded by gameManager. countWrong and checkAllAnswersEntered read each
     * item's isFavorite() flag, and the menu and end screen receive the list as "ListWords".
     */
    public ArrayList<VocabularyItem> games;
    /**
     * Units built from games by loadGames and opened in order by openGameAt. Each unit's
     * getPosition() is the game id that openNewFragment switches on.
     */
    public ArrayList<Unit> gameItems;
    /**
     * Value from AppUtils.loadGameType, adjusted once in onCreate and returned by getCurrentIndex.
     */
    public Integer gameType;
    public ProgressSyncTask sessionSaver;
    /**
     * Topic, subtopic-group and subtopic-row indices into dashboardList. They come from the intent
     * or saved state, and moveToNextSubtopic rewrites them.
     */
    public int iPosWordItem, iPosSubTopicItem, iPosRowItem;
    public ArrayList<Topic> dashboardList;
    public StepSession gameManager;
    public SmartEditText et;
    public boolean freshStart = true;
    /**
     * Per-session results. signInWithCredential replaces an unfinished entry that matches a new
     * answer instead of adding a duplicate, so this list holds at most one unfinished entry per
     * match key.
     */
    public ArrayList<LevelProgress> gameResults = new ArrayList<LevelProgress>();
    /**
     * Every answer passed to signInWithCredential, in arrival order. The end screen turns it into
     * the right and wrong word lists and sends a copy to ProgressSyncTask before clearing it.
     */
    public ArrayList<LevelProgress> insertTestResults = new ArrayList<LevelProgress>();
    public boolean dialogPauseOpened = false;
    public boolean levFrOpened = false;
    /**
     * Time accumulated over resumed intervals. restartTimer holds the start of the running
     * interval, and 0 means no interval is open.
     */
    public long durationForApp = 0;
    public long restartTimer = 0;
    /**
     * Step counter that updateProgress uses instead of the caller's index when gameTypeFlag is not
     * 8. It advances once per call.
     */
    public int iNewLevelCount = 0;

    public static void flushResults(wpActivity mainAct) {
        mainAct.insertResults();
    }

    /**
     * Gate for openNewFragment. If accessChecker is null this returns false, so every game except
     * the menu (23) is routed to the resource wait fragment.
     */
    private boolean isResourceReady() {
        LevelStateStore store = accessChecker;
        if (store != null)
            return store.hasCompletedLevels(appId, accountId);

        return false;
    }

    /**
     * Sums the word counts of all units, but counts units whose game id is 209 or 304 as at least
     * 3. Example: a 201 unit with 5 items and a 209 unit with 2 items give 5 + 3 = 8.
     */
    public final int getCountItems() {
        int count = 0;

        for (Unit item : gameItems){
            if (item.getPosition() != 209 && item.getPosition() != 304)
                count += item.getItems().size();
            else
                count += Math.max(3, item.getItems().size());
        }

        return count;
    }

    /**
     * Moves the progress bar in one of two ways. When gameTypeFlag is 8, progress is measured
     * within the current unit or across units. Otherwise it is measured over all words with the
     * internal counter.
     */
    public void updateProgress(int size, int gameID, int currentIndex, int iPos, boolean animate) {
        // Denominator: the number of units when the flag is 8, otherwise the adjusted word total
        // from getCountItems.
        int tempIndex = (gameTypeFlag == 8) ? gameItems.size() : getCountItems();

        // Outside flag 8, the caller's index is ignored and the activity's own step counter is
        // used instead.
        if (gameTypeFlag != 8)
            currentIndex = iNewLevelCount;

        if (gameItems == null || gameItems.isEmpty()) return;

        Log.d("eruivnekrvere", "currentIndex: " + currentIndex + " index: " + iPos + " size: " + size + " count: " + tempIndex);
        if (gameTypeFlag == 8){
            switch (gameID){
                case 209:
                case 304:
                case 306:
                    // For games 209, 304 and 306, progress is measured within the unit at
                    // currentIndex, using one more step than it has items. Example: 4 items give
                    // checkCount 5, and iPos 2 gives 3/5 = 0.6. Once iPos reaches checkCount, the
                    // bar is left unchanged.
                    int checkCount = gameItems.get(currentIndex).getItems().size() + 1;
                    if (iPos < checkCount)
                        updateProgressBar(animate, ((float) (iPos + 1) / checkCount));
                    return;
                case 201: case 301:
                    // A size of -1 (always the case from navigateTo) means the first unit's item
                    // count is used. Example: size 5 and iPos 4 give 1.0, and any iPos of 5 or
                    // more resets the bar to 0 without animation.
                    size = (size == -1) ? gameItems.get(0).getItems().size() : size;
                    if (iPos < size)
                        updateProgressBar(animate, ((float) (iPos + 1) / size));
                    else
                        updateProgressBar(false, 0);
                    return;
                default:
                    // For other games, the bar shows the completed share of units. Example:
                    // currentIndex 1 of 4 units becomes 2/4 = 0.5.
                    currentIndex++;
                    updateProgressBar(animate, ((float) currentIndex / tempIndex));
                    return;
            }
        } else {
            // Example: 8 words and counter 3 give 4/8 = 0.5. The counter still advances once it
            // passes the total, but the bar then stops changing.
            if (currentIndex < tempIndex)
                updateProgressBar(animate, ((currentIndex + 1.0F) / tempIndex));

            iNewLevelCount++;
        }
    }

    public final void hideKeyboard() {
        InputMethodManager imm;

        // Hides the keyboard using the window token of the edit text remembered by showKeyboard.
        // Without one, it passes a null token.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (et != null)
                imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            else
                imm.hideSoftInputFromWindow(null, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void showKeyboardFor(wpActivity mainAct, SmartEditText et) {
        mainAct.showKeyboard(et);
    }

    public final void showKeyboard(SmartEditText et) {
        InputMethodManager imm;

        Log.d("dshfdsfsd", (et == null) + " " + gameId);
        // Only games 213, 212, 307 and 311 show the keyboard; openNewFragment maps these to
        // ListenWriteFragment, GameController, WriteWordFragment and ListenAndWriteFragment. Other
        // game ids ignore the request.
        if (gameId == 213 || gameId == 212 || gameId == 307 || gameId == 311) {
            // A null argument keeps the previously stored field, so a later request without a view
            // can still refocus the last field, and hideKeyboard keeps a token to use.
            if (et != null)
                this.et = et;

            // The keyboard is shown only if the field actually takes focus.
            if (this.et != null && this.et.requestFocus()) {
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(this.et, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
    }

    public final void accumulateDuration() {
        // Closes the open interval once. Resetting restartTimer to 0 keeps a second call, from
        // onPause or the end screen, from counting the same time twice. Example: a start of 1000
        // and a current time of 4000 add 3000 units of AppUtils.getCurrentTime.
        if (restartTimer > 0) {
            durationForApp += (AppUtils.getCurrentTime() - restartTimer);
            restartTimer = 0;
        }
    }

    // Drops the session results that are still pending and clears the pending list.
    public final void insertResults() {
        // Walks gameResults from the end so that removing index i never shifts entries still to be
        // visited. An entry is removed when count, total and score all equal those of some pending
        // entry; at most one pending match is needed per entry.
        if (gameResults != null && !gameResults.isEmpty()) {
            if (insertTestResults != null && !insertTestResults.isEmpty()) {
                for (int i = gameResults.size() - 1; i >= 0; i--) {
                    LevelProgress item = gameResults.get(i);
                    for (LevelProgress pending : insertTestResults) {
                        if (item.getCount() == pending.getCount() && item.getTotal() == pending.getTotal()
                                && item.getScore() == pending.getScore()) {
                            gameResults.remove(i);
                            break;
                        }
                    }
                }
            }
        }

        // The pending list is cleared even when gameResults was empty and nothing was removed.
        if (insertTestResults != null && !insertTestResults.isEmpty())
            insertTestResults.clear();
    }

    // Moves to the next subtopic of the dashboard that is not finished yet, or back to the first one.
    public final void moveToNextSubtopic() {
        // Without a dashboard there is nothing to advance to, and the current ids and titles stay
        // as they are.
        if (dashboardList == null || dashboardList.isEmpty())
            return;

        boolean found = false;

        // The search starts at the saved topic and only scans forward. Earlier topics are reached
        // only through the wrap-around below.
        for (int topicPos = iPosWordItem; topicPos < dashboardList.size(); topicPos++) {
            Topic topic = dashboardList.get(topicPos);
            if (topic.getSubtopicGroups() != null) {
                boolean passedCurrent = false;

                // Only the saved topic starts at the saved group; later topics start from their
                // first group.
                for (int groupPos = (topicPos == iPosWordItem) ? iPosSubTopicItem : 0;
                     groupPos < topic.getSubtopicGroups().size(); groupPos++) {
                    SubtopicGroup group = topic.getSubtopicGroups().get(groupPos);

                    // Likewise, the saved row is the starting point only inside the saved group;
                    // every other group starts at row 0.
                    for (int rowPos = (topicPos == iPosWordItem && groupPos == iPosSubTopicItem) ? iPosRowItem : 0;
                         rowPos < group.getSubtopics().size(); rowPos++) {
                        Subtopic subtopic = group.getSubtopics().get(rowPos);
                        // Subtopics with id -146 are never chosen.
                        if (subtopic.getId() == -146)
                            continue;

                        // Inside the current topic, only subtopics after the one matching
                        // subtopicId are candidates. passedCurrent becomes true on that match and
                        // stays true for the rest of this topic's groups.
                        if (topicPos == iPosWordItem) {
                            if (subtopic.getId() == subtopicId) {
                                passedCurrent = true;
                            } else if (passedCurrent) {
                                // A subtopic qualifies when the bounds Y plus top is below 1.0.
                                // Example: 0.4 + 0.3 = 0.7 qualifies, while 0.6 + 0.5 = 1.1 is
                                // skipped.
                                float progress = subtopic.getBounds().getY() + subtopic.getBounds().getTop();
                                Log.d("movenrke", "1. " + topic.getTitle() + " " + subtopic.getTitle() + " " + progress + " " + subtopic.getBounds().getTop());
                                if (progress < 1.0F) {
                                    topicId = topic.getId();
                                    subtopicId = subtopic.getId();
                                    topicTitle = topic.getTitle();
                                    subtopicTitle = subtopic.getTitle();
                                    iPosWordItem = topicPos;
                                    iPosSubTopicItem = groupPos;
                                    iPosRowItem = rowPos;
                                    found = true;
                                    break;
                                }
                            }
                        } else {
                            // In later topics, the first subtopic that qualifies by the same
                            // bounds test is chosen, with no need to pass the current one.
                            float progress = subtopic.getBounds().getY() + subtopic.getBounds().getTop();
                            Log.d("movenrke", "2. " + topic.getTitle() + " " + subtopic.getTitle() + " " + progress + " " + subtopic.getBounds().getTop());
                            if (progress < 1.0F) {
                                topicId = topic.getId();
                                subtopicId = subtopic.getId();
                                topicTitle = topic.getTitle();
                                subtopicTitle = subtopic.getTitle();
                                iPosWordItem = topicPos;
                                iPosSubTopicItem = groupPos;
                                iPosRowItem = rowPos;
                                found = true;
                                passedCurrent = true;
                                break;
                            }
                        }
                    }

                    // found is checked at each loop level, so one hit ends the group, topic and
                    // outer loops together.
                    if (found)
                        break;
                }
            }

            if (found)
                break;
        }

        // When nothing ahead qualifies, the position wraps to the first subtopic of the first
        // group of the first topic. This requires that entry to exist.
        if (!found) {
            iPosWordItem = 0;
            iPosSubTopicItem = 0;
            iPosRowItem = 0;
            topicId = dashboardList.get(iPosWordItem).getId();
            subtopicId = dashboardList.get(iPosWordItem).getSubtopicGroups().get(iPosSubTopicItem).getSubtopics().get(iPosRowItem).getId();
            topicTitle = dashboardList.get(iPosWordItem).getTitle();
            subtopicTitle = dashboardList.get(iPosWordItem).getSubtopicGroups().get(iPosSubTopicItem).getSubtopics().get(iPosRowItem).getTitle();
        }

        // The screen name reported to analytics depends only on whether appId is 2.
        new AnalyticsScreenTracker().trackScreen(this, appId == 2 ? "Vocabulary Game - Words" : "Vocabulary Game - Phrases");
    }

    public final int countWrong(){
        int count = 0;

        // Counts items whose isFavorite() is false. prepareGame and handleGameRequest treat a
        // count of 0 as nothing left to practise.
        if (games != null && !games.isEmpty())
            for (VocabularyItem item : games)
                if (!item.isFavorite())
                    count++;

        return count;
    }

    public final boolean checkAllAnswersEntered() {
        // An empty or missing list gives false rather than a vacuous true.
        if (games == null || games.isEmpty()) return false;

        for (VocabularyItem item : games){
            Log.d("vnreoroe", item.isFavorite() + " ");
            if (!item.isFavorite()){
                return false;
            }
        }

        return true;
    }

    public final void prepareGame() {
        // Clears the playing and paused flags before a new round is picked.
        setVocabularyPlaying(false);
        setVocabularyPaused(false);
        float ratio[];

        if (gameTypeFlag == 8) {
            // With gameTypeFlag 8, the first value returned by computeProgress for this topic,
            // subtopic and tag decides the start. If it is 0 or less, or no item has isFavorite
            // false, the base game for the app (201 when appId is 2, else 301) starts directly.
            // Otherwise the menu (23) opens.
            ratio = sessionSaver.new SyncWorker().computeProgress(getTopicId(), getCurrentWordId(), gameTag);
            Log.d("rebveuivbrwe", ratio[0] + " " + ratio[1] + " " + ratio[2] + " " + getTopicId() + " " + getCurrentWordId());
            if (ratio[0] <= 0 || countWrong() == 0) {
                gameId = appId == 2 ? 201 : 301;
                loadGames(gameId, 0);
            } else {
                gameId = 23;
                updateTitle(gameId, getResources().getString(R.string.choose_game_title), false);
                openNewFragment(gameId, -1, 1, true);
            }
        } else
            loadGames(gameId, 0);
    }

    public void loadGames(int selectedGame, int all) {
        // games is reloaded only when missing or empty, so results kept in the item flags survive
        // repeated calls.
        if (games == null || games.isEmpty())
            games = (gameTypeFlag == 9) ? gameManager.loadForIdList(reviewText) : gameManager.loadAll();

        // Units are rebuilt on every call, so a unit index from an earlier build is not valid
        // afterwards.
        gameItems = new ArrayList<>();

        if (gameTypeFlag == 8) {
            evreTroId = selectedGame;
            // Games 216 and 312 use shuffled rounds; every other game id is grouped by the game id
            // passed in.
            if (selectedGame == 216 || selectedGame == 312)
                gameItems = gameManager.buildShuffledRounds(games);
            else
                gameItems = gameManager.buildGroups(games, evreTroId, selectedGame);
        } else {
            // Outside flag 8, the units come from the review set. The first unit's id becomes
            // evreTroId, and an empty set falls back to the menu right away.
            gameItems = gameManager.buildReviewSet(games, reviewType, reviewText);
            if (!gameItems.isEmpty())
                evreTroId = gameItems.get(0).getId();
            else {
                openNewFragment(23, -1, 1, true);
                return;
            }
        }

        if (gameItems != null && gameItems.size() > 0) {
            openGameAt(0, true);
        } else if (checkAllAnswersEntered() && !(selectedGame == 23 || selectedGame == 20 || selectedGame == ((appId == 2) ? 201 : 301))) {
            loadGames((appId == 2) ? 201 : 301, all);
        } else
            openNewFragment(selectedGame, -1, all, true);
    }

    public void onGameSelected(int selectedGame, int all) {
        Log.d("onSelected", evreTroId + " openFragment: " + selectedGame);

        loadGames(selectedGame, all);
    }

    @Override
    public Integer getCurrentIndex() {
        return gameType;
    }

    public String getLessonTitle() {
        return gameTag;
    }

    public void resetGames() {
        // The dashboard step runs only when a dashboard list exists. It moves to the next
        // subtopic, drops both result lists and resets the counters.
        if (dashboardList != null) {
            moveToNextSubtopic();

            if (gameResults != null)
                gameResults.clear();

            if (insertTestResults != null)
                insertTestResults.clear();

            resetCounters();
        }

        // gameManager is built after moveToNextSubtopic so it takes the new topicId and
        // subtopicId. Games are then reloaded for that subtopic before prepareGame picks the first
        // screen.
        gameManager = new StepSession(this, gameTypeFlag, appId, accountId, layoutMode, gameTag, topicId, subtopicId, gameConfig);
        games = (gameTypeFlag == 9) ? gameManager.loadForIdList(reviewText) : gameManager.loadAll();

        prepareGame();
    }

    public ArrayList<LevelProgress> getGameResults() {
        return gameResults;
    }

    public void resetSessionTimer(){
        this.durationForApp = 0;
        // The next accumulateDuration measures from this moment.
        this.restartTimer = AppUtils.getCurrentTime();
    }

    public int getAppId(){
        return this.appId;
    }

    public int getGameID(){
        return this.gameId;
    }

    public int getMode(){
        return gameTypeFlag;
    }

    public int getLanguageId(){
        return this.accountId;
    }

    public boolean isPremium(){
        return isUnlocked;
    }

    public int getEvreTroId(){
        return this.evreTroId;
    }

    public int getCurrentWordId(){
        return subtopicId;
    }

    public int getTopicId(){
        return topicId;
    }

    public int getLevelId(){
        return layoutMode;
    }

    public boolean getFreshStart() {
        return freshStart;
    }

    public void setFreshStart(boolean b){
        freshStart = b;
    }

    public long getInAppDuration(){
        return durationForApp;
    }

    public void confirmExit() {
        // Leaving with bees or flowers collected asks first. With flag 8, a pause question is
        // shown; otherwise an exit dialog is shown. WpExitListener receives the answer.
        if (getBeeCount() != 0 || getFlowerCount() != 0){
            MessageDialog mDialog = new MessageDialog(this);

            if (gameTypeFlag == 8)
                mDialog.showQuestionDialog(getResources().getString(R.string.dialog_pause_game_title), getResources().getString(R.string.dialog_pause_game_message),
                        getResources().getString(R.string.dialog_pause_game_question),
                        getResources().getString(R.string.button_yes), getResources().getString(R.string.button_no), false);
            else
                mDialog.showDialog(getResources().getString(R.string.dialog_review_exit_title), getResources().getString(R.string.dialog_review_exit_message),
                        getResources().getString(R.string.button_yes), getResources().getString(R.string.button_no), false);

            // Marked open so that, if the activity is recreated, onCreate shows the dialog again
            // from the saved flag.
            setPauseDialogOpened(true);
            mDialog.setListeners(new WpExitListener(this));
        } else {
            // With nothing collected, pending results are reconciled and the user goes back to the
            // menu (flag 8) or the activity finishes.
            insertResults();
            if (gameTypeFlag == 8){
                onGameSelected(23, -1);
            } else
                finish();
        }
    }

    public void setPauseDialogOpened(boolean b){
        dialogPauseOpened = b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored game type is mapped: 5 becomes 4 or 3, and 3 becomes 0, depending on
        // gameConfig's mode and transition values. Other values pass through unchanged.
        gameType = AppUtils.loadGameType(this, appId, accountId);
        if (gameType == 5) {
            gameType = gameConfig.getMode() == 1 || gameConfig.getTransition(this) == 1 ? 4 : 3;
        } else if (gameType == 3) {
            if (gameConfig.getMode() == 1 || gameConfig.getTransition(this) == 1)
                gameType = 0;
        }

        // gameManager and games are created before the restore-or-start branch, because
        // prepareGame and loadGames rely on them.
        gameManager = new StepSession(this, gameTypeFlag, appId, accountId, layoutMode, gameTag, topicId, subtopicId, gameConfig);
        games = (gameTypeFlag == 9) ? gameManager.loadForIdList(reviewText) : gameManager.loadAll();

        // sessionSaver is used by prepareGame and handleGameRequest to compute the stored progress
        // ratio.
        sessionSaver = new ProgressSyncTask(this, accountId, appId);

        if (savedInstanceState != null){
            Log.d("fnkdoorekmf", "2. onRestoreFragment");
            // A recreated activity is not a fresh start. Every key read below matches one written
            // in onSaveInstanceState.
            freshStart = false;
            UnitList listForRestore = (UnitList) savedInstanceState.getSerializable("listGames");
            if (listForRestore != null) {
                gameItems = listForRestore.getUnits();
            }

            LevelProgressList appGameTestRes = (LevelProgressList) savedInstanceState.getSerializable("gameResultSessionList");
            if (appGameTestRes != null) {
                gameResults = appGameTestRes.getProgress();
            }

            appGameTestRes = (LevelProgressList) savedInstanceState.getSerializable("gameResultList");
            if (appGameTestRes != null) {
                insertTestResults = appGameTestRes.getProgress();
            }

            iPosWordItem = savedInstanceState.getInt("topicPosition");
            iPosSubTopicItem = savedInstanceState.getInt("subtopicPosition");
            iPosRowItem = savedInstanceState.getInt("subtopicRowPosition");
            TopicList list = (TopicList) savedInstanceState.getSerializable("wpDashboardListData");

            if (list != null)
                dashboardList = list.getTopics();

            levFrOpened = savedInstanceState.getBoolean("levFrOpened", false);
            gameId = savedInstanceState.getInt("GameID");
            dialogPauseOpened = savedInstanceState.getBoolean("dialogPauseOpened");
            durationForApp = savedInstanceState.getLong("inAppDuration", 0);
            FragmentManager fm = getSupportFragmentManager();
            // The shown fragment is looked up under "game_" plus the restored gameId. This matches
            // the tag replaceFragment and openNewFragment gave it when it was committed.
            currentFragment2 = fm.getFragment(savedInstanceState, "game_"+gameId);
            if (currentFragment2 != null) {
                FragmentTransaction transaction = fm.beginTransaction();
                // The restored fragment is put back into the container under the same tag, so a
                // later save can find it again.
                transaction.replace(R.id.mainContentFragments, currentFragment2, String.valueOf("game_"+gameId));
                transaction.commit();
            }
        } else {
            // On a first launch, the dashboard position and list are read from the intent only
            // when gameTypeFlag is 8.
            if (getIntent().getExtras() != null && gameTypeFlag == 8) {
                iPosWordItem = getIntent().getExtras().getInt("topicPosition");
                iPosSubTopicItem = getIntent().getExtras().getInt("subtopicPosition");
                iPosRowItem = getIntent().getExtras().getInt("subtopicRowPosition");
                TopicList list = (TopicList) getIntent().getExtras().getSerializable("wpDashboardListData");
                if (list != null)
                    dashboardList = list.getTopics();
            }

            prepareGame();
        }

        // Reopens the exit dialog if one was showing before recreation. confirmExit shows it again
        // only when bees or flowers are still nonzero.
        if (dialogPauseOpened)
            confirmExit();
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart can run many times while the activity lives, so registration is guarded. The
        // matching unregister is in onDestroy.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(wpActivityEventBus event){
        if (event != null){
            Log.d("gtrgr", event.getFlag() + "");
            // Flag 1 routes a game request, 2 shows and 3 hides the keyboard, and 6 posts
            // WpLayoutRunnable on the main looper after 500 ms. Any other flag is ignored.
            switch (event.getFlag()){
                case 1:
                    handleGameRequest(event.getGameID());
                    break;
                case 2:
                    showKeyboard(event.getEditText());
                    break;
                case 3:
                    hideKeyboard();
                    break;
                case 6:
                    Log.d("nvjekrvnejvr", "FLAG_AD_CLICKED");
                    new Handler().postDelayed(new WpLayoutRunnable(this), 500);
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;

        // Pairs with onResume: time while paused is not counted.
        accumulateDuration();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;

        // Opens a new timing interval each time the activity comes to the front.
        restartTimer = AppUtils.getCurrentTime();
    }

    @Override
    public void onDestroy(){
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Every key written here is read back in onCreate when the activity is recreated. The
        // dashboard list is wrapped even when it is null.
        savedInstanceState.putSerializable("listGames", new UnitList(gameItems));
        savedInstanceState.putSerializable("gameResultSessionList", new LevelProgressList(gameResults));
        savedInstanceState.putSerializable("gameResultList", new LevelProgressList(insertTestResults));
        savedInstanceState.putBoolean("dialogPauseOpened", dialogPauseOpened);
        savedInstanceState.putInt("GameID", gameId);
        savedInstanceState.putInt("topicPosition", iPosWordItem);
        savedInstanceState.putInt("subtopicPosition", iPosSubTopicItem);
        savedInstanceState.putInt("subtopicRowPosition", iPosRowItem);
        savedInstanceState.putSerializable("wpDashboardListData", new TopicList(dashboardList));

        savedInstanceState.putBoolean("levFrOpened", levFrOpened);
        savedInstanceState.putLong("inAppDuration", durationForApp);
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is saved only while the manager still holds it under its tag, since
        // FragmentManager.putFragment rejects a fragment it does not hold.
        if (currentFragment2 != null && currentFragment2.getTag() != null && fm.findFragmentByTag(currentFragment2.getTag()) != null) {
            fm.putFragment(savedInstanceState, currentFragment2.getTag(), currentFragment2);
        }
    }

    public final boolean hasCompletedGame(int gameId){
        // True when some session entry's getScore() equals the argument and that entry is
        // finished.
        for (LevelProgress item : gameResults) {
            Log.d("fefewfwe", item.getLabel() + " " + item.isFinished());
            if (item.getScore() == gameId && item.isFinished()) {
                return true;
            }
        }

        return false;
    }

    public void handleGameRequest(int indexGame){
        boolean freshState;

        switch (indexGame){
            // The exit ids 20 and 23 either run handleExitAction, when isAdEligible is true, or
            // bump the stored show-ad count and finish.
            case 20: case 23:
                if (isAdEligible()) {
                    handleExitAction();
                } else {
                    PreferenceStore.incrementShowAdCount(this);
                    finish();
                }
                break;
            default:
                // For a close action, pending answers lead to confirmExit (unless its dialog is
                // already up). Flag 8 returns to the menu, and anything else finishes.
                if (AppUtils.isCloseAction(indexGame)) {
                    if (insertTestResults != null && !insertTestResults.isEmpty()) {
                        if (!dialogPauseOpened)
                            confirmExit();
                    } else if (gameTypeFlag == 8) {
                        onGameSelected(23, -1);
                    } else {
                        finish();
                    }
                } else {
                    // Otherwise the stored progress ratio decides. A non-base game, or a base game
                    // with existing progress and items still to practise, removes the shown
                    // fragment and returns to the menu; any other case finishes.
                    freshState = sessionSaver.new SyncWorker().computeProgress(getTopicId(), getCurrentWordId(), gameTag)[0] <= 0.0F;

                    if ((indexGame != 201 && indexGame != 301) || (!freshState && countWrong() != 0)) {
                        if (currentFragment2 != null){
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.remove(currentFragment2);
                            transaction.commit();
                        }

                        onGameSelected(23, -1);
                    } else {
                        finish();
                    }
                }
        }
    }

    public final void openNewFragment(int selectedGame, int iPos, int all, boolean addToBack) {
        // Nothing is committed once the activity is finishing.
        if (isFinishing())
            return;

        Log.d("onSelected", evreTroId + " openNewFragment: " + selectedGame);

        Log.d("rebveuivbrwe", selectedGame + " " + iPos + " " + all);
        int nextGame = 0;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Forward moves (all == 1) slide in from the right, except for the menu, which gets no
        // animation. Any other direction slides in from the left. Without addToBack, no animation
        // is set.
        if (addToBack){
            if(all == 1){
                if (selectedGame != 23)
                    transaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
            } else
                transaction.setCustomAnimations(R.animator.slide_in_from_left, R.animator.slide_out_to_right);
        }

        Bundle bundle = new Bundle();

        if (iPos > -1) {
            // The next unit's game id is passed along, or 0 after the last unit. Example: with 3
            // units, iPos 2 gives nextGame 3, which is not below 3, so 0 is sent.
            nextGame = iPos + 1;
            bundle.putInt("nextGameID", (nextGame < gameItems.size()) ? gameItems.get(nextGame).getPosition() : 0);
            bundle.putInt("indexGame", iPos);
            bundle.putString("TitleGame", gameItems.get(iPos).getTitle());
            bundle.putInt("EvreTro", gameItems.get(iPos).getId());
            bundle.putSerializable("ListWords", new VocabularyItemList(gameItems.get(iPos).getItems()));
            // The title is treated as a first fragment only when switching to a different game id
            // from the one shown.
            boolean firstFragment = gameId != selectedGame;
            updateTitle(selectedGame, gameItems.get(iPos).getTitle(), firstFragment);
        } else {
            // Without a unit index, the fragment gets index 0 and the current evreTroId, but no
            // word list.
            bundle.putInt("indexGame", 0);
            bundle.putInt("EvreTro", evreTroId);
        }

        // Every game except the menu waits for resources. The wait fragment receives the app id,
        // the requested game and the direction, and the method returns before the switch, so hint
        // counters are not touched.
        if (selectedGame != 23 && !isResourceReady()){
            updateTitle(100, getResources().getString(R.string.downloading_wait_message_1), true);
            bundle.putInt("resource_arg_1", appId);
            bundle.putInt("resource_arg_2", selectedGame);
            bundle.putInt("resource_arg_3", all);
            replaceFragment(transaction, new LegacyResourceWaitFragment(), bundle, selectedGame, false);
            return;
        }

        // The end screen (24) is redirected to the levels screen (27) only when all these
        // preference and state conditions hold. The first time, only the session counter is
        // bumped; on later times the redirect happens if levels are available, and levFrOpened
        // stops it from repeating until case 24 clears it.
        if (!isUnlocked &&
                (PreferenceStore.getSetting(this, 0, "ch") == 0) &&
                selectedGame == 24 && !levFrOpened &&
                (evreTroId == 201 || evreTroId == 301) && !PreferenceStore.isUpFlagSet(this)) {
            if (PreferenceStore.getValGeneralSessionCount(this, "vocabulary_end_game_premium") > 0) {
                if (AppUtils.getAvailableLevels(this, appId, accountId, gameTag) > 0) {
                    levFrOpened = true;
                    selectedGame = 27;
                }
            } else {
                PreferenceStore.incrementValGeneralSessionCount(this, "vocabulary_end_game_premium");
            }
        }

        switch (selectedGame) {
            case 20:
                // Game 20 opens nothing itself; it is routed through handleGameRequest like an
                // exit.
                handleGameRequest(selectedGame);
                break;
            case 22:
                break;
            case 23:
                gameId = selectedGame;
                // Entering the menu resets the counters before the menu fragment is built.
                resetCounters();

                currentFragment2 = new GameMenuFragment();

                // The menu's extra arguments are added only when the activity was started with
                // intent extras.
                if (getIntent() != null && getIntent().getExtras() != null) {
                    bundle.putInt("AppID", appId);
                    bundle.putString("TopicTitleGame", topicTitle);
                    bundle.putString("SubtopicTitleGame", subtopicTitle);
                    bundle.putInt("direction", all);
                    bundle.putSerializable("ListWords", new VocabularyItemList(games));
                }

                currentFragment2.setArguments(bundle);
                transaction.replace(R.id.mainContentFragments, currentFragment2, String.valueOf("game_"+selectedGame));
                // commitAllowingStateLoss lets this commit run even after state has been saved, at
                // the cost that the change may not survive recreation.
                transaction.commitAllowingStateLoss();

                updateTitle(gameId,
                        getResources().getString(R.string.choose_game_title),
                        true);
                break;
            case 209: //MatchWords
                replaceFragment(transaction, new MatchWordsFragment(), bundle, selectedGame, true);
                break;
            case 201: //Imley
                replaceFragment(transaction, new VocabularyFragment(), bundle, selectedGame, true);
                break;
            case 202:
                replaceFragment(transaction, new FindImageFragment(), bundle, selectedGame, true);
                break;
            case 208: //Pick Word
                replaceFragment(transaction, new ChooseWpFragment(), bundle, selectedGame, true);
                break;
            case 216: //FindImage
                // Games 216 and 312 open no fragment here. loadGames rebuilds the units as
                // shuffled rounds and opens the first one.
                loadGames(216, 1);
                break;
            case 301: //Imley
                replaceFragment(transaction, new VocabularyFragment(), bundle, selectedGame, true);
                break;
            case 302: //Pick Word
                replaceFragment(transaction, new ChooseWpFragment(), bundle, selectedGame, true);
                break;
            case 303:
                replaceFragment(transaction, new ListenChooseFragment(), bundle, selectedGame, true);
                break;
            case 304:
                replaceFragment(transaction, new MatchWordsFragment(), bundle, selectedGame, true);
                break;
            case 305:
                replaceFragment(transaction, new TranslateListenFragment(), bundle, selectedGame, true);
                break;
            case 306:
                replaceFragment(transaction, new CompletePhrasesFragment(), bundle, selectedGame, true);
                break;
            case 307://Type session words
                replaceFragment(transaction, new WriteWordFragment(), bundle, selectedGame, true);
                break;
            case 308:
                replaceFragment(transaction, new FindMistakePhrasesFragment(), bundle, selectedGame, true);
                break;
            case 309:
                replaceFragment(transaction, new TranslatePhrasesFragment(), bundle, selectedGame, true);
                break;
            case 310:
                replaceFragment(transaction, new MakePhrasesFragment(), bundle, selectedGame, true);
                break;
            case 311:
                replaceFragment(transaction, new ListenAndWriteFragment(), bundle, selectedGame, true);
                break;
            case 312:
                loadGames(312, 1);
                break;
            case 213:
                replaceFragment(transaction, new ListenWriteFragment(), bundle, selectedGame, true);
                break;
            case 214:
                replaceFragment(transaction, new ListenChooseFragment(), bundle, selectedGame, true);
                break;
            case 212:
                replaceFragment(transaction, new GameController(), bundle, selectedGame, true);
                break;
            case 27:
                gameId = selectedGame;
                updateTitle(selectedGame, "", true);

                currentFragment2 = new EndGameLevelsFragment();

                bundle.putInt("AppID", appId);
                bundle.putInt("EvreTroID", evreTroId);
                currentFragment2.setArguments(bundle);
                transaction.replace(R.id.mainContentFragments, currentFragment2, String.valueOf("game_"+selectedGame));
                transaction.commitAllowingStateLoss();
                break;
            case 24:
                // The running time interval is closed before the end screen reads the totals.
                accumulateDuration();

                updateTitle(24,
                        getResources().getString(gameTypeFlag == 8 ?
                                R.string.end_game_title : R.string.end_game_title_review), true);
                freshStart = true;
                levFrOpened = false;

                currentFragment2 = new EndGameFragment();

                // Both lists are built from insertTestResults, so this must happen before the list
                // is sent and cleared below.
                ArrayList<TopicItem> listRights = buildResultList(evreTroId, true);
                ArrayList<TopicItem> listWrong = buildResultList(evreTroId, false);

                // The right list is computed first. The wrong list then comes back deduplicated
                // from selectWords, whatever the right list holds.
                listRights = selectWords(listRights, listWrong, true);
                listWrong = selectWords(listRights, listWrong, false);

                bundle.putInt("EvreTroID", evreTroId);
                bundle.putSerializable("listCorrectWords", new app.evretro.items.TopicList(listRights));
                bundle.putSerializable("listWrongWords", new app.evretro.items.TopicList(listWrong));
                bundle.putInt("correctAnswers", listRights.size());
                bundle.putInt("wrongAnswers", listWrong.size());
                bundle.putInt("localFlowers", getFlowerCount());
                bundle.putInt("localBees", getBeeCount());
                bundle.putSerializable("gameResultSessionList", new LevelProgressList(gameResults));
                bundle.putSerializable("ListWords", new VocabularyItemList(games));
                currentFragment2.setArguments(bundle);
                gameId = selectedGame;
                Log.d("dsdssds", "localFlowers: " + getFlowerCount() + " " + getBeeCount());

                if (insertTestResults != null && !insertTestResults.isEmpty()){
                    // ProgressSyncTask gets a copy of the pending answers, so clearing the field
                    // right after does not empty the task's list.
                    new ProgressSyncTask(this, accountId, appId, gameTypeFlag, new ArrayList<LevelProgress>(insertTestResults)).execute();
                    insertTestResults.clear();
                    resetCounters();
                }

                transaction.replace(R.id.mainContentFragments, currentFragment2, String.valueOf("game_"+gameId));
                transaction.commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReset() {
        resetGameState();
    }

    public final void openGameAt(int index, boolean animate) {
        Log.d("dsdssds", index + " " + animate + " " + gameItems.size());
        // An index out of range, including the -1 sent by moveToNextGame after the last unit,
        // opens the end screen (24).
        if (gameItems != null && gameItems.size() > 0 && index >= 0 && index < gameItems.size())
            openNewFragment(gameItems.get(index).getPosition(), index, 1, animate);
        else
            openNewFragment(24, -1, 1, true);
    }

    public ArrayList<VocabularyItem> getGamesByTitle(String title){
        return gameManager.loadByIds(title);
    }

    public final ArrayList<TopicItem> removeDuplicateWords(ArrayList<TopicItem> list){
        ArrayList<TopicItem> finalList = new ArrayList<>();
        boolean listContains;

        // Keeps the first item for each getId() and preserves order, comparing against the kept
        // items each time. Example: ids 5, 7, 5 give 5, 7.
        for (int i = 0; i < list.size(); i++)
            if (!finalList.isEmpty()) {
                listContains = false;

                for (int j = 0; j < finalList.size(); j++) {
                    if (list.get(i).getId() == finalList.get(j).getId()) {
                        listContains = true;
                        break;
                    }
                }
                if (!listContains)
                    finalList.add(list.get(i));
            } else
                finalList.add(list.get(i));

        return finalList;
    }

    public void navigateTo(int gameID, int currentIndex, int iPos, boolean animate) {
        // Always passes size -1, so base games 201 and 301 measure progress against the first
        // unit's item count.
        updateProgress(-1, gameID, currentIndex, iPos, animate);
    }

    public final ArrayList<TopicItem> selectWords(ArrayList<TopicItem> listRights, ArrayList<TopicItem> listWrong, boolean firstList) {
        ArrayList<TopicItem> newVocList = new ArrayList<>();
        listRights = new ArrayList<>(removeDuplicateWords(listRights));
        listWrong = new ArrayList<>(removeDuplicateWords(listWrong));

        // With flag 8, both lists come back only deduplicated. Otherwise the right list loses
        // every id that also appears in the wrong list.
        if (gameTypeFlag == 8)
            return firstList ? listRights : listWrong;

        boolean addItem;
        if (firstList) {
            for (int i = 0; i < listRights.size(); i++) {
                addItem = true;
                for (int j = 0; j < listWrong.size(); j++) {
                    // Example: right ids 1, 2, 3 and wrong id 2 give right ids 1, 3. A word missed
                    // at least once never counts as right.
                    if (listRights.get(i).getId() == listWrong.get(j).getId()) {
                        addItem = false;
                        break;
                    }
                }
                if (addItem)
                    newVocList.add(listRights.get(i));
            }
        } else
            newVocList = listWrong;

        return newVocList;
    }

    public final void replaceFragment(FragmentTransaction transaction, Fragment fragment, Bundle bundle, int selectedGame, Boolean updateHints) {
        // A fragment instance that is already added is left alone, and gameId and currentFragment2
        // stay unchanged.
        if (!fragment.isAdded()) {
            currentFragment2 = fragment;
            currentFragment2.setArguments(bundle);
            gameId = selectedGame;

            // With flag 9, the shown game id also becomes evreTroId.
            if (gameTypeFlag == 9)
                evreTroId = selectedGame;

            transaction.replace(R.id.mainContentFragments, currentFragment2, String.valueOf("game_"+gameId));
            transaction.commitAllowingStateLoss();

            if (updateHints)
                updateHintCounters((evreTroId != 216 && evreTroId != 312) ? gameId : evreTroId, false, false);
        }
    }

    public boolean moveToNextGame(int choosenAnswer, int gIndex, ArrayList<Integer> modifiedWidth, ArrayList<Integer> modifiedStartX, boolean animate) {
        // Advances to the next unit, or past the end after the last one. Example: with 4 units,
        // gIndex 3 passes -1, which openGameAt turns into the end screen.
        openGameAt((gIndex >= gameItems.size() - 1) ? -1 : gIndex + 1, animate);

        return false;
    }

    @Override
    public void onCircleChanged(int iCorrectIndex, int size, String mode, int gameFlag){
        // The second value from computePoints adjusts the bees, and the hint counters are updated
        // for iCorrectIndex. No result entry is recorded here.
        int[] pointsGained = AppUtils.computePoints(this, appId, evreTroId,
                iCorrectIndex, size, mode, gameFlag);

        // Both lists are recreated if missing, because signInWithCredential and hasCompletedGame
        // read them without null checks.
        if (gameResults == null)
            gameResults = new ArrayList<>();

        if (insertTestResults == null)
            insertTestResults = new ArrayList<>();

        adjustBees(pointsGained[1]);

        updateHintCounters(iCorrectIndex, true, false);
    }

    public void recordAnswer(int indexGame, int iAnswer, int gameID, int index, String numar, int mode){
        int[] pointsGained = AppUtils.computePoints(this, appId, iAnswer, gameID, index, numar, mode);
        Log.d("dfrefe", pointsGained[0] + " " + pointsGained[1] + " indexGame:" + indexGame + " rAnswer: " + mode + " " + iAnswer + " " + gameID + " " + index);

        if (gameResults == null)
            gameResults = new ArrayList<>();

        if (insertTestResults == null)
            insertTestResults = new ArrayList<>();

        switch (gameID){
            case 201:
            case 301:
                // In base games 201 and 301, only an answer with indexGame -2 for an item not yet
                // finished earns points and is stored as finished.
                if (indexGame == -2 && !hasCompletedGame(index)){
                    addFlowers(pointsGained[0]);
                    addBeesForApp(pointsGained[1]);
                    updateHintCounters(gameID, true, false);

                    signInWithCredential(new LevelProgress(topicId, subtopicId, iAnswer, gameID, index, numar,
                            pointsGained[0], pointsGained[1], mode, 0, 0, true));
                } else if (isAnswerBelongingToDifferentAppSession(index, mode))
                        signInWithCredential(new LevelProgress(topicId, subtopicId, iAnswer, gameID, index, numar,
                            pointsGained[0], pointsGained[1], mode, 0, 0, false));
                break;
            default:
                // Every other game stores the answer as unfinished and always awards the computed
                // flowers and bees.
                signInWithCredential(new LevelProgress(topicId, subtopicId, iAnswer, gameID, index, numar,
                        pointsGained[0], pointsGained[1], mode, 0, 0, false));

                addFlowers(pointsGained[0]);
                addBeesForApp(pointsGained[1]);
                updateHintCounters(gameID, true, false);
                break;
        }
    }

    public final boolean isAnswerBelongingToDifferentAppSession(int index, int answer){
        int totalCount = 0;

        for (LevelProgress item : gameResults){
            // Entries count only when answer is 1 or 2. Any other answer leaves the count at 0, so
            // the method returns true. Example: answer 0 always gives true.
            if (item.getScore() == index && (answer == 1 || answer == 2)){
                totalCount++;
            }
        }

        return (totalCount == 0);
    }

    public final void signInWithCredential(LevelProgress item){
        boolean updated = false;
        // Every answer is appended to the pending list, whether or not it replaces a session
        // entry.
        insertTestResults.add(item);

        if (!gameResults.isEmpty()) {
            for (int i = 0; i < gameResults.size(); i++) {
                // In shuffled rounds (216 or 312), the match ignores getTotal(). Every unfinished
                // match is replaced, not only the first, and finished entries are never
                // overwritten.
                if (evreTroId == 216 || evreTroId == 312){
                    if (gameResults.get(i).getCount() == item.getCount() && gameResults.get(i).getScore() == item.getScore() && !gameResults.get(i).isFinished()) {
                        gameResults.set(i, item);
                        updated = true;
                    }
                } else {
                    if (gameResults.get(i).getCount() == item.getCount() && gameResults.get(i).getTotal() == item.getTotal() &&
                            gameResults.get(i).getScore() == item.getScore() && !gameResults.get(i).isFinished()) {
                        gameResults.set(i, item);
                        updated = true;
                    }
                }
            }

            Log.d("fjdnsije", updated + " " + item.getLabel());
            // An answer with no unfinished match is appended, so a finished entry and a newer
            // unfinished one can exist side by side.
            if (!updated)
                gameResults.add(item);
        } else {
            Log.d("fjdnsije", item.getLabel());
            gameResults.add(item);
        }
    }

    public final ArrayList<TopicItem> buildResultList(int gtID, boolean isCorrect){
        ArrayList<TopicItem> listVoc = new ArrayList<>();

        if (insertTestResults == null || insertTestResults.isEmpty())
            return listVoc;

        for (LevelProgress item : insertTestResults){
            // With flag 9, every pending answer is used. Otherwise only answers whose getId() and
            // getLevelIndex() match the current topic and subtopic are used.
            if (gameTypeFlag == 9 || (topicId == item.getId() && subtopicId == item.getLevelIndex())) {
                if (isCorrect) {
                    // Answers with getMaxStars() of 1 or 2 go in the right list, and 0 goes in the
                    // wrong list. Any other value appears in neither.
                    if (item.getMaxStars() == 1 || item.getMaxStars() == 2)
                        listVoc.add(new TopicItem(item.getScore(), item.getLabel(),
                                AppUtils.getItemText(this, appId, layoutMode, item.getScore()),
                                AppUtils.getItemTranslation(this, accountId, appId, item.getScore())));
                } else {
                    if (item.getMaxStars() == 0)
                        listVoc.add(new TopicItem(item.getScore(), item.getLabel(),
                                AppUtils.getItemText(this, appId, layoutMode, item.getScore()),
                                AppUtils.getItemTranslation(this, accountId, appId, item.getScore())));
                }
            }
        }

        return listVoc;
    }
}
