package app.alphabet;

import static app.course.CourseHost.idle;
import static app.course.CourseHost.open;
import static app.course.CourseHost.page;
import static app.course.CourseHost.tap;
import static app.course.CourseHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.activities.baseGames.alphabetActivity;
import com.norvotix.widgets.expendableLayoutExtends.ExpandableRelativeLayout;

import alphabet.abc.game.ChooseLetterGame;
import alphabet.abc.game.VowelConsonantFragment;
import alphabet.abc.game.WriteFirstLetterFragment;
import alphabet.learn.ui.AlphabetVocabularyFragment;
import alphabet.learn.ui.PracticeStartFragment;
import alphabet.rules.playback.AlphabetRulesFragment;
import app.alphabet.model.data.AttemptRecord;
import app.alphabet.model.data.LessonData;
import app.alphabet.model.search.Hit;
import app.alphabet.model.search.Option;
import app.alphabet.rules.AlphabetListenFragment;
import app.alphabet.rules.AlphabetRulesEndGameFragment;
import app.alphabet.rules.AlphabetRulesEndGameFragment2;
import app.alphabet.rules.ChooseWordFragment;
import app.alphabet.rules.FillWordFragment;
import app.alphabet.rules.ListenWriteFragment;
import app.alphabet.rules.RulesExceptionsFragment;
import app.alphabet.rules.WriteWordFragment;
import app.database.TestCourse;
import app.database.UserDataDbHelper;
import app.learn.fragments.games.alphabet.play.letters.games.AlphabetLearnFragment;
import app.learn.fragments.games.alphabet.play.letters.games.Analytics;
import app.learn.fragments.games.alphabet.play.letters.games.AlphabetReviewFragment;
import app.lessons.listeners.DashboardLearnFragment;
import app.progress.LevelStateStore;
import app.review.rules.ReviewAlphabetFragment;
import app.review.rules.RulesFragment;
import app.review.tab.ExpandActionListener;
import app.review.tab.ReviewTabFragment2;
import app.util.DownloadHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.CourseFileServer;

/**
 * A known user learning German opens the alphabet page, whose retry bar downloads the course file
 * from the stand-in, and plays a letters lesson and a rules lesson in alphabetActivity: each game
 * once with a wrong answer, then the right one, up to the lesson's end screen; the rules review and
 * the letters review that the review tab starts once the rules lesson or the letters topic is learned.
 */
@RunWith(RobolectricTestRunner.class)
public class AlphabetLessonsTest {

    private CourseFileServer server;

    @After
    public void close() {
        // Null when alphabetPage() was never reached, for example when a test failed before it.
        if (server != null) server.stop();
        // Clears the shared helper so the next test builds a new one for its own server.
        DownloadHelper.instance = null;
        TestCourse.reset();
    }

    private DashboardLearnFragment alphabetPage() throws Exception {
        server = CourseFileServer.start();
        // the sounds play as the host's media player plays them
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = open();
        // FileDownloader must be set up before the retry bar's tap queues the download.
        FileDownloader.setupOnApplicationOnCreate(main.getApplication());
        // The download service is created and started here by hand, because under Robolectric a
        // started service does not run by itself.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 0);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The page sees a connected Wi-Fi network before the retry bar is tapped.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DashboardLearnFragment page = page(main, 1);
        LevelStateStore states = new LevelStateStore(main);
        assertEquals(5, states.getLevelState(24, false));
        page.getView().findViewById(R.id.wait_progress_download).performClick();
        // Waits up to 200 rounds of 100 ms idle plus 50 ms sleep, about 30 s. The real sleep gives
        // the download threads time to run. The loop also waits for three topics, since the rules
        // lesson is read from the third child.
        for (int i = 0; i < 200 && (states.getLevelState(24, false) != 2 || page.scrollContainer.getChildCount() < 3); i++) {
            idle(100);
            Thread.sleep(50);
        }
        // Fails here if the 200 rounds ran out before the download finished.
        assertEquals(2, states.getLevelState(24, false));
        // the sound of the letter A came with it
        assertTrue(new File(main.getFilesDir(), "SoundsDirectory/Alphabet/24/230.mp3").exists());
        return page;
    }

    /** Opens the topic at the position, unless it is open, and taps its lesson of the index; the lesson the page starts is opened. */
    private static alphabetActivity startLesson(DashboardLearnFragment page, int topic, int index) {
        View topicView = page.scrollContainer.getChildAt(topic);
        ExpandableRelativeLayout lessons = topicView.findViewById(R.id.expendableRelative);
        // A topic that is null or collapsed is tapped open. Tapping a topic that is already open
        // would close it again.
        if (lessons == null || !lessons.isExpanded()) {
            tap(topicView.findViewById(R.id.topicBackContainer));
            idle(2000);
        }
        List<View> subtopics = new ArrayList<>();
        views(topicView, R.id.subtopicView, subtopics);
        tap(subtopics.get(index));
        // The tap only records the intent. Building the activity from that intent gives the lesson
        // its extras. It is null if the tap started nothing.
        alphabetActivity lesson = Robolectric.buildActivity(alphabetActivity.class, shadowOf(page.getActivity()).getNextStartedActivity()).setup().get();
        idle(1000);
        return lesson;
    }

    /** The views of the id under the root, in their order on the page. */
    private static void views(View root, int id, List<View> found) {
        // Depth-first and in child order, so the list keeps the page order. The search does not
        // descend into a view that matches.
        if (root.getId() == id) found.add(root);
        else if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), id, found);
    }

    private static Fragment shown(alphabetActivity lesson) {
        return lesson.getSupportFragmentManager().findFragmentById(R.id.mainContentFragments);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The pager's next page, as a swipe shows it. */
    private static void swipe(ViewPager pager) {
        // ViewPager clamps an index past the last page, so an extra swipe leaves the pager on the
        // last page.
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        idle(1000);
    }

    /** The first item of a grid whose text is (or, with same false, is not) the text. */
    private static View item(View grid, int textId, String text, boolean same) {
        RecyclerView list = (RecyclerView) grid;
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), textId).equalsIgnoreCase(text) == same) return list.getChildAt(i);
        return null;
    }

    /** A key not yet used that holds (or, with same false, does not hold) the letter. */
    private static View key(View root, List<Option> keys, char letter, boolean same) {
        RecyclerView grid = root.findViewById(R.id.grid_list);
        for (int i = 0; i < keys.size(); i++)
            if (keys.get(i).isEnabled() && (Character.toLowerCase(keys.get(i).getLabel().charAt(0)) == Character.toLowerCase(letter)) == same)
                return grid.getChildAt(i).findViewById(R.id.letter_container);
        return null;
    }

    /** The lesson's record of the game: {right, wrong}. */
    private static int[] record(alphabetActivity lesson, int game) {
        for (AttemptRecord r : lesson.getAttemptRecords())
            if (r.getLevel() == game) return new int[]{r.getStarCount(), r.getTimeLimit()};
        return null;
    }

    /** The letter in one case; the right button holds it in the other (up to three letters, asked one after the other). */
    private static void chooseLetters(alphabetActivity lesson, Fragment game, boolean wrongFirst) {
        View root = game.getView();
        // Stops after three letters or as soon as the next game replaces this one.
        for (int letter = 0; letter < 3 && shown(lesson) == game; letter++) {
            String asked = text(root, R.id.shortRuleTxt);
            boolean oneIsRight = text(root, R.id.textButtonOne).equalsIgnoreCase(asked);
            // The right button matches the asked letter only when case is ignored, so its exact
            // text must differ: asked "a", button "A".
            assertTrue(asked, !text(root, oneIsRight ? R.id.textButtonOne : R.id.textButtonTwo).equals(asked));
            // The wrong button is tapped only on the first letter, and only the first time this
            // game kind is met.
            if (wrongFirst && letter == 0) tap(root.findViewById(oneIsRight ? R.id.buttonTwo : R.id.buttonOne));
            tap(root.findViewById(oneIsRight ? R.id.buttonOne : R.id.buttonTwo));
            idle(1000);
        }
    }

    /**
     * Plays a letters lesson of the topic 211 each game once with a wrong answer, then the right one, up to its result,
     * whose continue closes it; the practice names the lesson's letters.
     */
    private static void playLetters(alphabetActivity lesson, int subtopic, String letters) {
        Set<Class<?>> answeredWrong = new HashSet<>();
        // At most 20 games; the loop ends when the lesson's result fragment is shown.
        for (int step = 0; step < 20 && !(shown(lesson) instanceof AlphabetLearnFragment); step++) {
            Fragment game = shown(lesson);
            View root = game.getView();
            // add() is true only the first time a class is seen, so each game kind is answered
            // wrong just once.
            boolean wrongFirst = answeredWrong.add(game.getClass());
            if (game instanceof AlphabetVocabularyFragment) {
                ViewPager pager = root.findViewById(R.id.pager_learn);
                // Swipes count − 1 times, up to the last page, where the practice start appears.
                for (int page = 1; page < pager.getAdapter().getCount(); page++) swipe(pager);
                // The practice start is not the main content fragment, so it is looked for among
                // all fragments.
                for (Fragment f : lesson.getSupportFragmentManager().getFragments())
                    if (f instanceof PracticeStartFragment) {
                        assertEquals(letters, text(f.getView(), R.id.upercaseLetters));
                        tap(f.getView().findViewById(R.id.begin_btn));
                    }
            } else if (game instanceof ChooseLetterGame || game instanceof Analytics) {
                chooseLetters(lesson, game, wrongFirst);
            } else if (game instanceof VowelConsonantFragment) {
                VowelConsonantFragment sort = (VowelConsonantFragment) game;
                assertEquals("vowel consonant", text(root, R.id.vowel_txt) + " " + text(root, R.id.consonant_txt));
                // Only a right answer moves sort.index on, so a wrong tap is followed by the right
                // one for the same letter.
                for (int letter = 0; sort.index < VowelConsonantFragment.getItems(sort).size(); letter++) {
                    // A, E, I, O, U, Ä and Ö, in both cases, count as vowels; any other letter
                    // counts as a consonant.
                    boolean vowel = "AaEeIiOoUuÄäÖö".indexOf(VowelConsonantFragment.getItems(sort).get(sort.index).getLetter()) >= 0;
                    if (wrongFirst && letter == 0) tap(root.findViewById(vowel ? R.id.consonant_btn : R.id.vowel_btn));
                    tap(root.findViewById(vowel ? R.id.vowel_btn : R.id.consonant_btn));
                    idle(1000);
                }
            } else if (game instanceof WriteFirstLetterFragment) {
                // a word of the letter with its first letter blanked, picked among the lesson's letters
                String word = ((WriteFirstLetterFragment) game).word;
                // For "Bär" the text is "_är".
                assertEquals("_" + word.substring(1), text(root, R.id.write_txt));
                View grid = root.findViewById(R.id.grid_list);
                // Picks the first tile that is not the word's first letter.
                if (wrongFirst) tap(item(grid, R.id.letter_text, word.substring(0, 1), false));
                tap(item(grid, R.id.letter_text, word.substring(0, 1), true));
            }
            // Leaves time for the next game, or the result, to replace this one.
            idle(3000);
        }
        // a right answer after a wrong one earns nothing: two of each game's three letters score
        for (int game : new int[]{111, 112, 116}) assertEquals(2 + "/" + 1, record(lesson, game)[0] + "/" + record(lesson, game)[1]);
        View end = shown(lesson).getView();
        assertEquals("6", text(end, R.id.numb_fllower));
        assertEquals("6", text(end, R.id.numb_bee));
        assertEquals(View.GONE, end.findViewById(R.id.show_mistake_btn).getVisibility());
        Cursor saved = UserDataDbHelper.getInstance(lesson).query("Select count() from progressAbc where TopicID = 211 and SubtopicID = " + subtopic);
        saved.moveToFirst();
        assertEquals(3, saved.getInt(0));
        saved.close();
        tap(end.findViewById(R.id.continue_btn));
        // Continue finishes the lesson's activity.
        assertTrue(lesson.isFinishing());
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void aLettersLessonPlaysEachGameWithARightAndAWrongAnswerUpToItsResult() throws Exception {
        alphabetActivity lesson = startLesson(alphabetPage(), 0, 0);
        // the lesson "ABC" in the interface language English (16): a page a letter, with its sound and kind, then the practice
        View letterPage = ((AlphabetVocabularyFragment) shown(lesson)).viewPager.getChildAt(0);
        assertEquals("Aa", text(letterPage, R.id.shortRuleTxt));
        assertEquals("/aː/", text(letterPage, R.id.fonetic_txt));
        assertEquals("[v]", text(letterPage, R.id.la_type_txt));
        assertEquals("vowel", text(letterPage, R.id.la_name_txt));
        playLetters(lesson, 221, "A, B, C / a, b, c");
    }

    @Test
    @Config(qualifiers = "de")
    public void inTheInterfaceLanguageGermanTheLettersAndRulesLessonsShowTheirTitles() throws Exception {
        // a German device: with none chosen, the interface language is the device's (24)
        DashboardLearnFragment page = alphabetPage();
        assertEquals("Buchstaben", startLesson(page, 0, 0).titleView.getText().toString());
        // After the download the page may build its topics again, so the code waits for the third,
        // the rules topic, before opening it.
        for (int i = 0; i < 100 && page.scrollContainer.getChildCount() < 3; i++) {
            idle(100);
            Thread.sleep(50);
        }
        assertEquals("Regeln", startLesson(page, 2, 0).titleView.getText().toString());
    }

    /** The rule that spells each word of the sound /ɛ/. */
    private static String rule(String word) {
        // This is a substring match on one string. A word inside it, such as "Bär", gives "ä"; any
        // other word gives "e".
        return "Männer Äpfel Bär Hände Käfer".contains(word) ? "ä" : "e";
    }

    /** Plays the rules games shown, each kind once with a wrong answer, then the right one, up to the end screen of the kind given. */
    private static void playRules(alphabetActivity lesson, Class<?> end) throws Exception {
        Set<Class<?>> answeredWrong = new HashSet<>();
        // At most 20 games; the loop ends once the end screen of the given kind is shown.
        for (int step = 0; step < 20 && !end.isInstance(shown(lesson)); step++) {
            Fragment game = shown(lesson);
            View root = game.getView();
            boolean wrongFirst = answeredWrong.add(game.getClass());
            if (game instanceof AlphabetRulesFragment) {
                // a page an example word with its rule, then the exceptions
                ViewPager pager = root.findViewById(R.id.pager_learn);
                waitFor(() -> pager.getChildCount() > 0); // its rules load on a background task
                assertEquals("/ɛ/", text(pager.getChildAt(0), R.id.fonetic_txt));
                assertTrue(text(pager.getChildAt(0), R.id.longRuleTxt).endsWith("+ vowel"));
                // The next button is only tapped once the last page, the exceptions, has been
                // reached.
                for (int p = 1; p < pager.getAdapter().getCount(); p++) swipe(pager);
                RecyclerView exceptions = root.findViewById(R.id.exceptions_list);
                assertEquals(2, exceptions.getChildCount());
                root.findViewById(R.id.next_container).performClick();
            } else if (game instanceof ChooseWordFragment) {
                // the sound, and the word that the rule shown spells, beside a word of the sound's other rule
                assertEquals("/ɛ/", text(root, R.id.fonetic_txt));
                String one = text(root, R.id.textButtonOne), two = text(root, R.id.textButtonTwo);
                // The two words must follow different rules, or the right button could not be told
                // apart.
                assertTrue(one + " / " + two, !rule(one).equals(rule(two)));
                // The rule shown starts with its letter. If it starts with "ä" and button one
                // reads "Männer", button one is right.
                boolean oneIsRight = text(root, R.id.shortRuleTxt).startsWith(rule(one));
                if (wrongFirst) tap(root.findViewById(oneIsRight ? R.id.buttonTwo : R.id.buttonOne));
                tap(root.findViewById(oneIsRight ? R.id.buttonOne : R.id.buttonTwo));
            } else if (game instanceof AlphabetListenFragment) {
                // each word heard is found among the lesson's words
                AlphabetListenFragment listen = (AlphabetListenFragment) game;
                for (int word = 0; shown(lesson) == game && listen.index < listen.soundWords.size(); word++) {
                    String heard = null;
                    for (Option o : listen.gameWords) if (o.getId() == listen.soundWords.get(listen.index).getId()) heard = o.getLabel();
                    View grid = root.findViewById(R.id.grid_list);
                    if (wrongFirst && word == 0) item(grid, R.id.word_txt, heard, false).findViewById(R.id.word_btn).performClick();
                    item(grid, R.id.word_txt, heard, true).findViewById(R.id.word_btn).performClick();
                    idle(1000);
                }
            } else if (game instanceof FillWordFragment) {
                // the word with the rule's letter blanked, picked among other letters
                FillWordFragment fill = (FillWordFragment) game;
                String word = fill.mediaInfo1, part = rule(word);
                // (?iu) makes the match ignore case across Unicode, so "ä" also matches "Ä". Only
                // the first match is blanked: "Männer" becomes "M_ nner".
                assertEquals(word.replaceFirst("(?iu)" + part, "_ ").trim(), text(root, R.id.write_txt).trim());
                View grid = root.findViewById(R.id.grid_list);
                if (wrongFirst) item(grid, R.id.word_txt, part, false).findViewById(R.id.word_btn).performClick();
                item(grid, R.id.word_txt, part, true).findViewById(R.id.word_btn).performClick();
                // After the right pick the whole word is shown.
                assertEquals(word, text(root, R.id.write_txt));
            } else if (game instanceof ListenWriteFragment) {
                // the hidden letters of the word heard, typed one after the other
                ListenWriteFragment write = (ListenWriteFragment) game;
                for (int letter = 0; shown(lesson) == game && write.currentIndex < write.allLetters.size(); letter++) {
                    char next = write.allLetters.get(write.currentIndex).getLabel().charAt(0);
                    if (wrongFirst && letter == 0) key(root, write.keyboardLetters, next, false).performClick();
                    key(root, write.keyboardLetters, next, true).performClick();
                    idle(1000);
                }
            } else if (game instanceof RulesExceptionsFragment) {
                // each word of a rule under the sound's rules is put with the rule's words or with its exceptions
                RulesExceptionsFragment sort = (RulesExceptionsFragment) game;
                assertEquals("/ɛ/", text(root, R.id.rule_txt));
                // At most eight words, and only while this game is still on screen.
                for (int word = 0; word < 8 && shown(lesson) == game && sort.index < sort.gameItems.size(); word++) {
                    boolean rule = sort.gameItems.get(sort.index).getEnd() == 14;
                    if (wrongFirst && word == 0) tap(rule ? sort.exceptionButton : sort.ruleButton);
                    tap(rule ? sort.ruleButton : sort.exceptionButton);
                    idle(1000);
                }
            } else if (game instanceof WriteWordFragment) {
                // the word shown for a moment, then written letter by letter
                WriteWordFragment write = (WriteWordFragment) game;
                for (int letter = 0; shown(lesson) == game && write.wordIndex < write.wordToWrite.length(); letter++) {
                    char next = write.wordToWrite.charAt(write.wordIndex);
                    if (wrongFirst && letter == 0) key(root, write.keyboardLetters, next, false).performClick();
                    key(root, write.keyboardLetters, next, true).performClick();
                    idle(1000);
                }
            }
            idle(3000);
        }
    }

    @Test
    public void aRulesLessonPlaysEachGameWithARightAndAWrongAnswerUpToItsMistakesThenItsRulesAreReviewed() throws Exception {
        DashboardLearnFragment page = alphabetPage();
        // the sound /ɛ/, spelled e or ä, with an example of each
        // (the page may be building its topics again after the download)
        for (int i = 0; i < 100 && page.scrollContainer.getChildCount() < 3; i++) {
            idle(100);
            Thread.sleep(50);
        }
        View sound = page.scrollContainer.getChildAt(2);
        tap(sound.findViewById(R.id.topicBackContainer));
        idle(2000);
        assertEquals("ɛ", text(sound, R.id.sub_title_txt));
        assertEquals("Bett, Männer", text(sound, R.id.sub_examples_txt));
        alphabetActivity lesson = startLesson(page, 2, 0);
        playRules(lesson, AlphabetRulesEndGameFragment.class);
        // one word a game, missed first; the listening game scores the other three words it plays, the sorting game its second word
        for (int game : new int[]{102, 106, 107, 108}) assertEquals(0 + "/" + 1, record(lesson, game)[0] + "/" + record(lesson, game)[1]);
        assertEquals(3 + "/" + 1, record(lesson, 105)[0] + "/" + record(lesson, 105)[1]);
        assertEquals(1 + "/" + 1, record(lesson, 121)[0] + "/" + record(lesson, 121)[1]);
        View end = shown(lesson).getView();
        assertEquals("4", text(end, R.id.numb_fllower));
        // the words' states are saved under the lesson's game type (2) and the rule they were asked under
        Cursor states = UserDataDbHelper.getInstance(lesson).query("Select GameType, FormulaID from alphabetWordsState");
        assertTrue(states.getCount() > 0);
        for (states.moveToFirst(); !states.isAfterLast(); states.moveToNext())
            assertTrue(states.getInt(0) + " " + states.getInt(1), states.getInt(0) == 2 && (states.getInt(1) == 315 || states.getInt(1) == 319));
        states.close();
        // the words missed, under the lesson's rules
        tap(end.findViewById(R.id.show_mistake_btn));
        idle(2000);
        RecyclerView mistakes = end.findViewById(R.id.listViewMistake);
        assertTrue(mistakes.getChildCount() > 0);
        for (int i = 0; i < mistakes.getChildCount(); i++) {
            // For example "/e[V]/" or "/ä[V]/".
            assertTrue(text(mistakes.getChildAt(i), R.id.wordParent_txt).matches("/[eä]\\[V\\]/"));
            for (String word : text(mistakes.getChildAt(i), R.id.words_txt).split(", "))
                assertTrue(word, "Bett Fest Männer Äpfel Heft Reh Hände Käfer".contains(word));
        }
        tap(end.findViewById(R.id.continue_btn));
        assertTrue(lesson.isFinishing());
        // the sound's rules, ticked on the review tab, review the lesson's words (not the rule or exception game's, a level deeper)
        MainActivity main = (MainActivity) page.getActivity();
        main.bottomNavigation.setSelectedItemId(R.id.dash_menu_review);
        idle(600);
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ReviewTabFragment2) new ExpandActionListener((ReviewTabFragment2) f).onChildClicked(null, 1, 2);
        idle(1000);
        RulesFragment rules = (RulesFragment) main.getSupportFragmentManager().findFragmentById(R.id.popup_menu_container);
        RecyclerView rows = rules.getView().findViewById(R.id.alphabetReviewRecycler);
        waitFor(() -> rows.getChildCount() > 0); // the list loads on a background task
        // One row: only the sound just learned.
        assertEquals(1, rows.getChildCount());
        tap(rows.getChildAt(0).findViewById(R.id.rulesContainer));
        idle(1000);
        tap(rules.reviewButton);
        alphabetActivity review = Robolectric.buildActivity(alphabetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(1000);
        Set<String> words = new HashSet<>();
        for (LessonData game : review.lessons)
            for (Hit word : game.getWords()) words.add(word.getWord());
        assertEquals(new HashSet<>(Arrays.asList("Bett", "Fest", "Männer", "Äpfel")), words);
        playRules(review, AlphabetRulesEndGameFragment2.class);
        // On failure the message names the fragment that was shown instead.
        assertTrue(String.valueOf(shown(review)), shown(review) instanceof AlphabetRulesEndGameFragment2);
        // the wrong answers (a first one in each game), of both rules, in one group under the sound, as the lesson has its words
        View reviewEnd = shown(review).getView();
        tap(reviewEnd.findViewById(R.id.wrongAnswers));
        idle(500);
        RecyclerView answers = reviewEnd.findViewById(R.id.recycler_answers);
        assertEquals(1, answers.getChildCount());
        assertEquals("/ɛ/", text(answers.getChildAt(0), R.id.wordParent_txt));
    }

    @Test
    public void theAlphabetReviewFromTheReviewTabAsksTheSoundsLettersInThreesUpToItsResult() throws Exception {
        DashboardLearnFragment page = alphabetPage();
        MainActivity main = (MainActivity) page.getActivity();
        // the user learns the letters topic's three lessons
        playLetters(startLesson(page, 0, 0), 221, "A, B, C / a, b, c");
        playLetters(startLesson(page, 0, 1), 222, "E, I, O / e, i, o");
        playLetters(startLesson(page, 0, 2), 223, "U, Ä, Ö / u, ä, ö");
        main.bottomNavigation.setSelectedItemId(R.id.dash_menu_review);
        idle(600);
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ReviewTabFragment2) new ExpandActionListener((ReviewTabFragment2) f).onChildClicked(null, 1, 1);
        idle(1000);
        ReviewAlphabetFragment list = (ReviewAlphabetFragment) main.getSupportFragmentManager().findFragmentById(R.id.popup_menu_container);
        waitFor(() -> !text(list.getView(), R.id.countAbc).isEmpty()); // the count loads on a background task
        // the letters of the sounds topics, one a topic
        assertEquals(main.getString(R.string.review_alphabet_abc_item, "9"), text(list.getView(), R.id.countAbc));
        tap(list.reviewButton);
        alphabetActivity review = Robolectric.buildActivity(alphabetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(1000);
        Set<Class<?>> answeredWrong = new HashSet<>();
        // At most 10 rounds, for as long as an Analytics game is shown.
        for (int step = 0; step < 10 && shown(review) instanceof Analytics; step++) {
            Fragment game = shown(review);
            chooseLetters(review, game, answeredWrong.add(game.getClass()));
            idle(3000);
        }
        // two rounds of the letter case game 115 and one of 114, each on the three letters of one lesson; the first answer after a wrong one earns nothing
        assertEquals(5 + "/" + 1, record(review, 115)[0] + "/" + record(review, 115)[1]);
        assertEquals(2 + "/" + 1, record(review, 114)[0] + "/" + record(review, 114)[1]);
        View end = shown(review).getView();
        assertTrue(shown(review) instanceof AlphabetReviewFragment);
        // 7 = 5 + 2 right answers; the 2 wrong ones are one for each game kind.
        assertEquals("7", text(end, R.id.flowers_count_txt));
        assertEquals("7", text(end, R.id.correct_count_txt));
        assertEquals("2", text(end, R.id.wrong_count_txt));
        tap(end.findViewById(R.id.continue_btn));
        assertTrue(review.isFinishing());
    }
}
