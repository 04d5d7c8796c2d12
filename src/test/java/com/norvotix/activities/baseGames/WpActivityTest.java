/*
 * Drives the words and phrases lessons of course 24 in wpActivity under Robolectric. CourseHost
 * opens the main screen; a tapped subtopic starts the lesson, and its recorded intent is replayed
 * into a built activity. The words list pages on to an end screen and the circle chooser, and
 * games are picked by calling the chooser's sector listener. Tests tap real views and then check
 * the session's answer lists, flower and bee counts, and rows in the user-data database. Other
 * tests fill wpActivity's fields by hand to check its answer bookkeeping, and the last one reads
 * the main looper's queue by reflection.
 */
package com.norvotix.activities.baseGames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.widgets.circleMenu.CircleMenuView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.course.CourseHost;
import app.database.TestCourse;
import app.database.UserDataDbHelper;
import app.evretro.GameMenuFragment;
import app.evretro.items.LevelProgress;
import app.evretro.items.TopicItem;
import app.exercise.choices.GameController;
import app.exercise.choices.ListenWriteFragment;
import app.more.menu.MoreMenuTest;
import app.performance.MainHost;
import app.games.endgame.ChooseWpFragment;
import app.games.endgame.ListenChooseFragment;
import app.games.endgame.VocabularyFragment;
import app.games.endgame.VocabularyItemFragment;
import app.progress.CourseRepository;
import app.progress.EarningsManager;
import app.progress.LevelStateStore;
import app.util.AppUtils;
import ui.circlemenu.widget.CircleMenuItem;
import app.resources.wait.LegacyResourceWaitFragment;
import app.util.PreferenceStore;
import menu.more.MoreSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class WpActivityTest {

    @After
    public void close() {
        // Closes the host screen and its statics so each test starts from a fresh course.
        CourseHost.close();
    }

    /** Opens the main screen as a known user with the first level of each kind downloaded, and taps the first subtopic of the words (2) or phrases (3) page. */
    public static wpActivity startLesson(int appId) throws Exception {
        MainActivity main = CourseHost.open();
        // Both level states are written before any page loads its topics, so the pages read them
        // when they fill their lists.
        new LevelStateStore(main).setLevelState(24, 2, 1, 1, 2);
        new LevelStateStore(main).setLevelState(24, 3, 11, 111, 2);
        View subtopic = null;
        // the page loads its topics on the app's AsyncTask queue, which it shares with the
        // background work of the screens before it (once over 5 s in CI): up to 20 s here
        for (int wait = 0; subtopic == null && wait < 400; wait++) {
            Thread.sleep(50);
            CourseHost.idle(100);
            // Polls at most 400 times, each a 50 ms real sleep plus 100 ms of looper time, until
            // the page's scroll container holds a subtopic view.
            subtopic = CourseHost.page(main, appId).scrollContainer.findViewById(R.id.subtopicView);
        }
        CourseHost.tap(subtopic);
        // The tap only records an intent; building wpActivity from it starts the lesson with the
        // extras the dashboard chose.
        wpActivity lesson = Robolectric.buildActivity(wpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        CourseHost.idle(2000);
        return lesson;
    }

    /** Taps the first subtopic of the words page, whose files are not on disk, and fetches them from the wait screen up to the words list and its first sound. */
    static wpActivity fetchFirstWordsLesson(MainActivity main) throws Exception {
        CourseHost.tap(CourseHost.page(main, 2).scrollContainer.findViewById(R.id.subtopicView));
        wpActivity lesson = Robolectric.buildActivity(wpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        CourseHost.idle(1000);
        ((LegacyResourceWaitFragment) lesson.currentFragment2).progressBar.performClick();
        CourseHost.waitFor(() -> lesson.currentFragment2 instanceof VocabularyFragment && lesson.popupManager != null);
        return lesson;
    }

    /** Pages through the words list to the end screen, whose bee animation loads, and goes on to the chooser. */
    public static GameMenuFragment learnAllAndContinue(wpActivity lesson) throws Exception {
        for (int page = 0; page < 4; page++) {
            // Four next clicks pass the list's four words, each followed by 3 s of looper time for
            // the posted steps.
            lesson.findViewById(R.id.next_container).performClick();
            CourseHost.idle(3000);
        }
        // After the last page the lesson's gameId is 24, the same value it returns to after each
        // game.
        assertEquals(24, lesson.gameId);
        // The real sleep gives the bee animation's composition time to load off the main thread
        // before it is checked.
        Thread.sleep(300);
        CourseHost.idle(500);
        assertNotNull(((LottieAnimationView) lesson.findViewById(R.id.beeEmoImage)).getComposition());
        CourseHost.tap(lesson.findViewById(R.id.continueBtn));
        CourseHost.idle(3000);
        return (GameMenuFragment) lesson.currentFragment2;
    }

    /** A game of the first lesson of its kind (2xx words, 3xx phrases), chosen in the chooser after the words list. */
    public static wpActivity openGame(int gameId) throws Exception {
        // gameId / 100 picks the page: 208 gives 2 for words, 302 gives 3 for phrases.
        wpActivity lesson = startLesson(gameId / 100);
        GameMenuFragment menu = learnAllAndContinue(lesson);
        // The chooser's sector listener is called with the game id, as if that sector were picked.
        CircleMenuView.SelectionListenerHolder.getListener(menu.circleMenu.getListenerCircleInfo()).onSectorSelected(gameId);
        CourseHost.idle(2000);
        return lesson;
    }

    /** The button of the letter grid that shows the letter (same true) or another one (same false). */
    public static View letter(RecyclerView grid, char wanted, boolean same) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            // Compares ignoring case; with same false, the first button whose letter differs is
            // returned, and null when no child fits.
            if (((TextView) item.findViewById(R.id.letter_text)).getText().toString().equalsIgnoreCase(String.valueOf(wanted)) == same)
                return item.findViewById(R.id.letter_container);
        }
        return null;
    }

    /** The result that the game recorded last for the item. */
    public static int lastResult(wpActivity lesson, int gameId, int itemId) {
        int result = -1;
        for (LevelProgress answer : lesson.gameResults)
            if (answer.getTotal() == gameId && answer.getScore() == itemId) result = answer.getMaxStars();
        return result;
    }

    /**
     * Plays "choose the word" (208 or 302) from the chooser: each round titles the word in the
     * user's language and offers it and another in the language learnt. The first round is
     * answered wrong, then right. Returns the id of that first word.
     */
    private int playChooseTheWord(wpActivity lesson, GameMenuFragment menu, int gameId, String[] learnt) {
        CircleMenuView.SelectionListenerHolder.getListener(menu.circleMenu.getListenerCircleInfo()).onSectorSelected(gameId);
        CourseHost.idle(2000);
        // The first round's word id is read before any answer, since the callers check the results
        // against it.
        int firstWord = ((ChooseWpFragment) lesson.currentFragment2).current.getId();
        for (int round = 0; lesson.gameId == gameId; round++) {
            ChooseWpFragment game = (ChooseWpFragment) lesson.currentFragment2;
            String right = game.buttonOneTv.getText().toString(), wrong = game.buttonTwoTv.getText().toString();
            // indexRandom 1 puts the right answer on button two, so the texts are swapped to keep
            // right and wrong named correctly.
            if (game.indexRandom == 1) { String t = right; right = wrong; wrong = t; }
            assertEquals(game.current.getWord(), ((TextView) lesson.findViewById(R.id.title_image)).getText().toString());
            assertTrue(Arrays.asList(learnt).contains(right) && Arrays.asList(learnt).contains(wrong) && !right.equals(wrong));
            if (round == 0) {
                // Only round 0 taps the wrong button first, which the game records as 0 in
                // answerGame.
                CourseHost.tap(lesson.findViewById(game.indexRandom == 0 ? R.id.buttonTwo : R.id.buttonOne));
                assertEquals(0, game.answerGame);
            }
            int flowers = lesson.getFlowerCount();
            CourseHost.tap(lesson.findViewById(game.indexRandom == 0 ? R.id.buttonOne : R.id.buttonTwo));
            // A right tap adds a flower only when no wrong tap came first in that round, so round
            // 0 adds none.
            assertEquals(flowers + (round > 0 ? 1 : 0), lesson.getFlowerCount());
            CourseHost.idle(5000);
            // The loop ends once the lesson's gameId leaves the game; four words allow at most
            // four rounds, so a fifth fails here.
            assertTrue(round < 4);
        }
        assertEquals(24, lesson.gameId);
        return firstWord;
    }

    /** The progress rows of one kind: the items' ids and their best-answer game bits. */
    private static Map<Integer, Integer> bestAnswers(android.content.Context context, String table) {
        // TreeMap keeps the ids sorted, so its key list compares with [1, 2, 3, 4] in order.
        Map<Integer, Integer> rows = new TreeMap<>();
        // The table name is concatenated into the SQL and comes only from the fixed names the
        // tests pass.
        Cursor cursor = UserDataDbHelper.getInstance(context).query("select p_WP_ID, gamesBestAnswerStatus from " + table);
        while (cursor.moveToNext()) rows.put(cursor.getInt(0), cursor.getInt(1));
        cursor.close();
        return rows;
    }

    @Test
    public void aWordsLessonFromTheDashboardShowsTheGermanWordsScoresTheChosenGameAndWritesItsProgress() throws Exception {
        wpActivity lesson = startLesson(2);
        VocabularyFragment words = (VocabularyFragment) lesson.currentFragment2;
        assertEquals(4, words.wordList.size());
        View card = words.pager.getChildAt(0);
        assertEquals("hallo", ((TextView) card.findViewById(R.id.learn_word)).getText().toString());
        assertEquals("hello", ((TextView) card.findViewById(R.id.parent_word)).getText().toString());

        GameMenuFragment menu = learnAllAndContinue(lesson);
        // Each of the four words has a progress row once the list has been shown.
        assertEquals(Arrays.asList(1, 2, 3, 4), new ArrayList<>(bestAnswers(lesson, "progressWords").keySet()));
        ArrayList<Integer> offered = new ArrayList<>();
        for (CircleMenuItem item : menu.menuItems) offered.add(item.getPosition());
        // The chooser offers these positions, in this order, for the first words level.
        assertEquals(Arrays.asList(20, 201, 202, 208, 209, 212, 213, 214, 216), offered);

        int wrongFirst = playChooseTheWord(lesson, menu, 208, new String[]{"hallo", "auf Wiedersehen", "danke", "bitte"});
        // a bee for each of the three words right at the first pick, shown and added to the course's
        assertEquals("+3", ((TextView) lesson.findViewById(R.id.bees_count_txt)).getText().toString());
        // Index 1 of getCurrentCourseBees holds the course's bees, which the game raised by 3.
        assertEquals(3, new EarningsManager().getCurrentCourseBees(lesson)[1]);
        int bit = AppUtils.getLevelFlag(2, 208);
        for (Map.Entry<Integer, Integer> row : bestAnswers(lesson, "progressWords").entrySet())
            assertEquals(row.getKey() != wrongFirst, (row.getValue() & bit) != 0);
    }

    @Test
    public void aTapOnTheWordsListsLastPageKeepsTheList() throws Exception {
        wpActivity lesson = startLesson(2);
        VocabularyFragment words = (VocabularyFragment) lesson.currentFragment2;
        // Three clicks reach page 3, the last of four; the tap on the pager there must not leave
        // the list.
        for (int page = 0; page < 3; page++) {
            lesson.findViewById(R.id.next_container).performClick();
            CourseHost.idle(3000);
        }
        assertEquals(3, words.pager.getCurrentItem());
        CourseHost.tap(words.pager);
        CourseHost.idle(3000);
        assertSame(words, lesson.currentFragment2);
    }

    @Test
    public void aPhrasesLessonFromTheDashboardOffersAnotherPhraseInEveryRoundAndWritesItsProgress() throws Exception {
        wpActivity lesson = startLesson(3);
        View card = ((VocabularyFragment) lesson.currentFragment2).pager.getChildAt(0);
        // The card shows the learnt phrase with its "!", while the game's answers below are
        // offered without it.
        assertEquals("Guten Morgen!", ((TextView) card.findViewById(R.id.learn_word)).getText().toString());

        GameMenuFragment menu = learnAllAndContinue(lesson);
        assertEquals(4, bestAnswers(lesson, "progressPhrases").size());
        int wrongFirst = playChooseTheWord(lesson, menu, 302, new String[]{"Guten Morgen", "Wie geht es dir", "Guten Abend", "Gute Nacht"});
        int bit = AppUtils.getLevelFlag(3, 302);
        for (Map.Entry<Integer, Integer> row : bestAnswers(lesson, "progressPhrases").entrySet())
            assertEquals(row.getKey() != wrongFirst, (row.getValue() & bit) != 0);
    }

    @Test
    public void aLessonsRightAndWrongAnswersOnNewAndKnownWordsLeaveTheRowsThatAreSyncedAndReadBack() throws Exception {
        TestCourse.install(RuntimeEnvironment.getApplication(), 80, 24);
        new CourseRepository(RuntimeEnvironment.getApplication()).insertCourse(24);
        new LevelStateStore(RuntimeEnvironment.getApplication()).setLevelState(24, 2, 1, 1, 2);
        Intent lesson = new Intent().putExtra("AppID", 2).putExtra("gameTypeFlag", 8).putExtra("TopicID", 1).putExtra("SubtopicID", 1);
        wpActivity session = Robolectric.buildActivity(wpActivity.class, lesson).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // "choose the word" (208) in its circle 216: word 3 right, word 4 wrong, both new; written
        // as the end screen writes them; then the other way round on the now known words
        for (int[] answers : new int[][]{{1, 0}, {0, 1}}) {
            session.recordAnswer(0, 216, 208, 3, "w3", answers[0]);
            session.recordAnswer(0, 216, 208, 4, "w4", answers[1]);
            // doInBackground is called directly on a copy of the answers, so the sync runs at
            // once; the list is cleared afterwards so the second pass sends only its own answers.
            new app.progress.ProgressSyncTask(session, session.accountId, session.appId, session.gameTypeFlag, new ArrayList<LevelProgress>(session.insertTestResults)).doInBackground();
            session.insertTestResults.clear();
            // Each row prints as id:answers, changed, best > 0, last > 0, and ids above 2 keep
            // only words 3 and 4.
            android.database.Cursor rows = app.database.UserDataDbHelper.getInstance(session).query("Select p_WP_ID, answers, changed, gamesBestAnswerStatus > 0, gamesLastAnswerStatus > 0 from progressWords where languageID = 24 and p_WP_ID > 2 order by p_WP_ID");
            StringBuilder read = new StringBuilder();
            while (rows.moveToNext()) read.append(rows.getInt(0)).append(':').append(rows.getInt(1)).append(rows.getInt(2)).append(rows.getInt(3)).append(rows.getInt(4)).append(' ');
            rows.close();
            // word: answers, changed (to upload), best and last answer right
            assertEquals(answers[0] == 1 ? "3:1111 4:1000 " : "3:2110 4:2111 ", read.toString());
        }
    }

    /** Taps two wrong letters in a spelling game (212 or 213): the grid stays on the screen and the word is wrong. */
    private static void twoWrongLetters(int gameId) throws Exception {
        Fragment game = openGame(gameId).currentFragment2;
        // Game 212 exposes its grid and answer as GameController fields; 213's are read through
        // ListenWriteFragment's static accessors.
        RecyclerView grid = gameId == 212 ? ((GameController) game).gridList : ListenWriteFragment.getGridList((ListenWriteFragment) game);
        // The wanted letter is the one at the first listIndex slot holding -1 for 212, or the
        // word's first letter for 213; letter(grid, next, false) then picks a button showing
        // another letter.
        char next = gameId == 212 ? ((GameController) game).letters[((GameController) game).listIndex.indexOf(-1)]
                : ListenWriteFragment.getWordText((ListenWriteFragment) game).charAt(0);
        for (int wrong = 0; wrong < 2; wrong++) {
            CourseHost.tap(letter(grid, next, false));
            CourseHost.idle(1000);
        }
        // The grid must still be attached after two wrong letters, and answerGame 0 marks the word
        // wrong.
        assertTrue(grid.isAttachedToWindow());
        assertEquals(0, gameId == 212 ? ((GameController) game).answerGame : ListenWriteFragment.getAnswerGame((ListenWriteFragment) game));
    }

    @Test
    public void spellingTheSeenWordKeepsTheLetterGridAfterWrongLettersAndASecondOneMakesTheWordWrong() throws Exception {
        twoWrongLetters(212);
    }

    @Test
    public void spellingTheHeardWordKeepsTheLetterGridAfterWrongLettersAndASecondOneMakesTheWordWrong() throws Exception {
        twoWrongLetters(213);
    }

    @Test
    public void listenAndChooseScoresAWrongPickThenTheRightOneAsWrong() throws Exception {
        wpActivity lesson = openGame(214);
        ListenChooseFragment game = (ListenChooseFragment) lesson.currentFragment2;
        int right = 0;
        while (game.gameData.get(right).getOrder() != game.current.getId()) right++;
        // image_((right + 1) % 4) is another picture, e.g. right 3 gives image_0; the right one is
        // tapped second, yet the item must still be recorded as 0.
        CourseHost.tap(game.getView().findViewById(game.getResources().getIdentifier("image_" + (right + 1) % 4, "id", lesson.getPackageName())));
        CourseHost.tap(game.getView().findViewById(game.getResources().getIdentifier("image_" + right, "id", lesson.getPackageName())));
        CourseHost.idle(500);
        assertEquals(0, lastResult(lesson, 214, game.current.getId()));
    }

    @Test
    public void matchingTheWordsScoresAWrongPairAsWrongAndTheRightPairsAsRight() throws Exception {
        wpActivity lesson = openGame(209);
        Map<String, String> meaning = new TreeMap<>();
        meaning.put("hallo", "hello");
        meaning.put("auf Wiedersehen", "goodbye");
        meaning.put("danke", "thank you");
        meaning.put("bitte", "please");
        ViewGroup learnt = lesson.findViewById(R.id.scrollContainerOne), known = lesson.findViewById(R.id.scrollContainerTwo);
        String wrongFirst = ((TextView) learnt.getChildAt(0).findViewById(R.id.item_drag_text)).getText().toString();
        for (int i = 0; i < 4; i++) {
            String word = ((TextView) learnt.getChildAt(i).findViewById(R.id.item_drag_text)).getText().toString();
            // Only the first word starts at pass 0, which taps a known word that isn't its
            // meaning; pass 1 then taps the right meaning, and each pass stops at its first
            // fitting tile.
            for (int pass = i == 0 ? 0 : 1; pass < 2; pass++)
                for (int j = 0; j < 4; j++)
                    if (meaning.get(word).equals(((TextView) known.getChildAt(j).findViewById(R.id.item_drag_text)).getText().toString()) == (pass == 1)) {
                        CourseHost.tap(learnt.getChildAt(i));
                        CourseHost.tap(known.getChildAt(j));
                        CourseHost.idle(1500);
                        break;
                    }
        }
        CourseHost.idle(2000);
        assertEquals(24, lesson.gameId);
        int id = 1;
        // Ids 1 to 4 follow the order hallo, auf Wiedersehen, danke, bitte; only the word paired
        // wrong first records 0.
        for (String word : new String[]{"hallo", "auf Wiedersehen", "danke", "bitte"})
            assertEquals(word.equals(wrongFirst) ? 0 : 1, lastResult(lesson, 209, id++));
    }

    @Test
    public void aTappedWordInTheMatchingGameStaysOnTheScreen() throws Exception {
        wpActivity lesson = openGame(209);
        View tile = ((ViewGroup) lesson.findViewById(R.id.scrollContainerOne)).getChildAt(0);
        CourseHost.tap(tile);
        CourseHost.idle(1500);
        assertEquals(View.VISIBLE, tile.getVisibility());
    }

    /** A words lesson (gameTypeFlag 8) of topic 1, subtopic 2. */
    private wpActivity lesson() {
        // The activity is built but not set up, so onCreate never runs and the fields set below
        // are all the session holds.
        wpActivity session = Robolectric.buildActivity(wpActivity.class).get();
        session.appId = 2;
        session.gameTypeFlag = 8;
        session.topicId = 1;
        session.subtopicId = 2;
        return session;
    }

    /** An answer of "choose the word" (208) in its circle 216: result 1 right, 0 wrong. */
    private static LevelProgress answer(int subtopic, int wordId, int result) {
        // Only the subtopic, word id and result vary, and the result is the value getMaxStars
        // later returns.
        return new LevelProgress(1, subtopic, 216, 208, wordId, "w" + wordId, 0, 0, result, 0, 0, false);
    }

    @Test
    public void everyAnswerIsSentButTheSessionKeepsTheLastResultPerWordAndGame() {
        wpActivity session = lesson();
        session.signInWithCredential(answer(2, 5, 0));
        session.signInWithCredential(answer(2, 5, 1));
        session.signInWithCredential(answer(2, 6, 1));

        // All three answers go to insertTestResults, while gameResults keeps one entry per word
        // and game, so word 5's later result of 1 replaces its 0.
        assertEquals(3, session.insertTestResults.size());
        assertEquals(2, session.gameResults.size());
        assertEquals(1, session.gameResults.get(0).getMaxStars());
    }

    @Test
    public void theEndScreenListsTheSubtopicsRightAndWrongWords() {
        wpActivity session = lesson();
        session.signInWithCredential(answer(2, 5, 1));
        session.signInWithCredential(answer(2, 6, 0));
        session.signInWithCredential(answer(3, 7, 1));

        // Only subtopic 2 matches the session, so word 7 of subtopic 3 is left out of both lists.
        ArrayList<TopicItem> right = session.buildResultList(216, true);
        ArrayList<TopicItem> wrong = session.buildResultList(216, false);
        assertEquals(1, right.size());
        assertEquals(5, right.get(0).getId());
        assertEquals(1, wrong.size());
        assertEquals(6, wrong.get(0).getId());
    }

    @Test
    public void inAReviewAWordAnsweredBothWaysCountsOnlyAsWrong() {
        wpActivity session = lesson();
        session.gameTypeFlag = 9;
        ArrayList<TopicItem> right = new ArrayList<>(), wrong = new ArrayList<>();
        right.add(new TopicItem(5, "w5", "", ""));
        right.add(new TopicItem(5, "w5", "", ""));
        right.add(new TopicItem(6, "w6", "", ""));
        wrong.add(new TopicItem(5, "w5", "", ""));

        // Word 5 is listed twice as right and once as wrong, so it is dropped; word 6 is kept
        // once.
        ArrayList<TopicItem> kept = session.selectWords(right, wrong, true);
        assertEquals(1, kept.size());
        assertEquals(6, kept.get(0).getId());
    }

    @Test
    public void beesAndFlowersNeverGoBelowZero() {
        wpActivity session = lesson();
        session.addFlowers(2);
        // 2 - 5 would give -3 and is held at 0; bees start at 0 and -1 also leaves 0.
        session.addFlowers(-5);
        session.adjustBees(-1);
        assertEquals(0, session.getFlowerCount());
        assertEquals(0, session.getBeeCount());
    }

    @Test
    public void theFreeLevelsWordsFetchTheirFilesFromTheWaitScreenThenSoundAndShow() throws Exception {
        // a known user learning German from English
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.setNativeLanguage(app, 16);
        new CourseRepository(app).ensureCourse(24);
        // the device plays the sound files that are on disk
        File sounds = new File(app.getFilesDir(), "SoundsDirectory/Words/24");
        // Only files already in the sounds folder get media info, a duration of 834 ms with no
        // preparation delay; any other source gets none.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            File[] present = sounds.listFiles();
            if (present != null) for (File sound : present)
                if (source.equals(DataSource.toDataSource(app, Uri.fromFile(sound)))) return new ShadowMediaPlayer.MediaInfo(834, 0);
            return null;
        });
        // CourseHost.start opens the main screen without the lesson's files on disk, so the wait
        // screen has to fetch them first.
        wpActivity session = fetchFirstWordsLesson(CourseHost.start());
        assertNotNull(session.popupManager.player);
        Fragment firstWord = session.currentFragment2.getChildFragmentManager().getFragments().get(0);
        // The first word's page shows its picture once the fetch has finished.
        assertNotNull(((VocabularyItemFragment) firstWord).imageViewer.mainImage.getDrawable());
    }

    /**
     * From the program's start, which takes the served config, the user turns Fast on in the
     * course's settings; in the words lesson's "choose the word" the next round then opens after
     * the served fast pause: the initial pause and the letter pause a letter of the word, up to max,
     * the word's sound's time and the pronounce pause, and the hint pause after a wrong answer.
     */
    @Test
    public void withFastOnAGameWaitsTheServedFastPauseAfterARightAndAWrongAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.setNativeLanguage(app, 16);
        new CourseRepository(app).ensureCourse(24);
        // the device plays each word's sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(834, 0));
        MainActivity main = CourseHost.start();
        main.bottomNavigation.setSelectedItemId(R.id.dash_menu_more);
        CourseHost.idle(600);
        MoreSettingsFragment more = MainHost.find(main, MoreSettingsFragment.class);
        // MoreMenuTest taps through settings pages 0, 4 and 18 to row 29, the step that turns Fast
        // on.
        MoreMenuTest.tap(MoreMenuTest.page(more, 0), 4);
        MoreMenuTest.tap(MoreMenuTest.page(more, 4), 18);
        MoreMenuTest.tap(MoreMenuTest.page(more, 18), 29);
        main.bottomNavigation.setSelectedItemId(R.id.dash_menu_learn);
        CourseHost.idle(600);
        wpActivity lesson = fetchFirstWordsLesson(main);
        GameMenuFragment menu = learnAllAndContinue(lesson);
        CircleMenuView.SelectionListenerHolder.getListener(menu.circleMenu.getListenerCircleInfo()).onSectorSelected(208);
        CourseHost.idle(2000);

        // The expected pause is computed from the same config file, read relative to the working
        // directory, under Games and then fast_pause.
        JSONObject pause = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/remote-config.json")), "UTF-8")).getJSONObject("Games").getJSONObject("fast_pause");
        for (int round = 0; round < 2; round++) {
            ChooseWpFragment game = (ChooseWpFragment) lesson.currentFragment2;
            if (round == 0) CourseHost.tap(lesson.findViewById(game.indexRandom == 0 ? R.id.buttonTwo : R.id.buttonOne));
            CourseHost.tap(lesson.findViewById(game.indexRandom == 0 ? R.id.buttonOne : R.id.buttonTwo));
            long answered = SystemClock.uptimeMillis();
            long sound = lesson.popupManager.getDuration(); // 0 when the word's sound is not in yet
            // With a five-letter translation, the letter part is initial + 5 × letter, capped at
            // max; a loaded sound of 834 ms adds 834 plus pronounce, and round 0's wrong answer
            // adds hint.
            long wait = Math.min(pause.getLong("max"), pause.getLong("initial") + pause.getLong("letter") * game.current.getTranslation().length())
                    + (sound > 0 ? sound + pause.getLong("pronounce") : 0) + (round == 0 ? pause.getLong("hint") : 0);
            // read from the main queue: each frame that the screen draws moves the host's clock on
            assertEquals(wait, scheduledAt(game.endGameTask) - answered);
            // Idling exactly the wait runs endGameTask, so the next round's fragment has replaced
            // this game.
            CourseHost.idle(wait);
            assertNotSame(game, lesson.currentFragment2);
        }
    }

    /** When the main looper runs the posted task: its message's time in the queue. */
    private static long scheduledAt(Runnable task) throws Exception {
        // Reflection walks the main queue's private linked list of pending messages, from
        // mMessages along each message's next field.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m))
            if (m.getCallback() == task) return m.getWhen();
        return -1;
    }
}
