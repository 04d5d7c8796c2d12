/*
 * Robolectric tests that open five games of one phrases lesson through openGame, play them by
 * tapping tiles and advancing the main looper, and then check the game views and the results that
 * lastResult reads back for phrases 1, 2, 5 and 6. The round loops run until the session's gameId
 * changes, which happens after the last phrase, and they fail if a fifth round starts. The result
 * codes seen here are 1 for right, 0 for wrong, 2 for a phrase helped by a hint, and -1 after only
 * a wrong pairing. TestCourse.reset runs after each test, so no course state carries over.
 */
package app.games.findmistake;

import static app.course.CourseHost.idle;
import static app.course.CourseHost.tap;
import static com.norvotix.activities.baseGames.WpActivityTest.lastResult;
import static com.norvotix.activities.baseGames.WpActivityTest.letter;
import static com.norvotix.activities.baseGames.WpActivityTest.openGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvotix.R;
import com.norvotix.activities.baseGames.wpActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.TestCourse;
import app.games.endgame.EndGameFragment;
import app.progress.HintsRepository;

/** Games of the phrases lesson Greetings ("Guten Morgen!", "Wie geht es dir?", "Guten Abend!", "Gute Nacht!"), chosen in its chooser. */
@RunWith(RobolectricTestRunner.class)
public class PhrasesLessonGamesTest {

    @After
    public void close() {
        TestCourse.reset();
    }

    @Test
    public void game307BlanksAWordOfEachPhraseAndASecondWrongLetterMakesTheAnswerWrong() throws Exception {
        wpActivity session = openGame(307);
        // The first phrase's id is kept because only that phrase gets the wrong taps, so only it
        // must end with result 0.
        int first = ((WriteWordFragment) session.currentFragment2).current.getId();
        for (int round = 0; session.gameId == 307; round++) {
            WriteWordFragment game = (WriteWordFragment) session.currentFragment2;
            String phrase = game.current.getTranslation(), word = game.findWord;
            // Every character of the hidden word becomes one underscore, so a phrase "Guten
            // Morgen!" with the word "Morgen" must show as "Guten ______!".
            assertEquals(phrase.replace(word, word.replaceAll(".", "_")), game.writeText.getText().toString());
            if (round == 0) {
                // Round 0 only: two taps chosen with the false flag; after the first, answerGame
                // still reads 1, and the second drops it to 0.
                tap(letter(game.gridList, word.charAt(0), false));
                idle(100);
                assertEquals(1, game.answerGame);
                tap(letter(game.gridList, word.charAt(0), false));
                idle(100);
                assertEquals(0, game.answerGame);
            }
            // Tapping the word's letters in order fills the blanks, after which the whole phrase
            // must be shown.
            for (int i = 0; i < word.length(); i++) {
                tap(letter(game.gridList, word.charAt(i), true));
                idle(100);
            }
            assertEquals(phrase, game.writeText.getText().toString());
            // Five seconds of idling let the game move to the next phrase or, after the last one,
            // to the end screen, which ends the loop through gameId.
            idle(5000);
            // Four phrases allow only rounds 0 to 3, so a fifth round fails here instead of
            // looping on.
            assertTrue(round < 4);
        }
        assertTrue(session.currentFragment2 instanceof EndGameFragment);
        // The only phrase tapped wrong ends at 0, and the other three end at 1.
        for (int phrase : new int[]{1, 2, 5, 6})
            assertEquals(phrase == first ? 0 : 1, lastResult(session, 307, phrase));
    }

    @Test
    public void game309BuildsTheTranslationFromItsWordsAndAWrongWordGoesBack() throws Exception {
        wpActivity session = openGame(309);
        int first = ((TranslatePhrasesFragment) session.currentFragment2).current.getId();
        for (int round = 0; session.gameId == 309; round++) {
            TranslatePhrasesFragment game = (TranslatePhrasesFragment) session.currentFragment2;
            // The source view must show the phrase's word, while the tapped pieces build its
            // translation.
            assertEquals(game.current.getWord(), ((TextView) game.getView().findViewById(R.id.translate_phrases_source)).getText().toString());
            int pieces = game.bottomFlow.getChildCount();
            if (round == 0) {
                // Round 0 only: tag 1 is tapped before tag 0, out of order, so the game stays on
                // item 0 and stage 0 and only shows the coloured background on that tile.
                tap(game.bottomFlow.findViewWithTag(1));
                idle(500);
                assertEquals(0, game.currentItem);
                assertEquals(0, game.stage);
                assertEquals(View.VISIBLE, game.bottomFlow.findViewWithTag(1).findViewById(R.id.drag_item_color_background).getVisibility());
            }
            // The pieces are then tapped in tag order, from 0 up to bottomFlow's child count,
            // which must rebuild the full translation.
            for (int i = 0; i < pieces; i++) {
                tap(game.bottomFlow.findViewWithTag(i));
                idle(400);
            }
            assertEquals(game.current.getTranslation(), game.phraseText.getText().toString());
            idle(5000);
            assertTrue(round < 4);
        }
        assertTrue(session.currentFragment2 instanceof EndGameFragment);
        for (int phrase : new int[]{1, 2, 5, 6})
            assertEquals(phrase == first ? 0 : 1, lastResult(session, 309, phrase));
    }

    @Test
    public void game305sHintSpendsAHintAndGivesThePhraseAsHelped() throws Exception {
        wpActivity session = openGame(305);
        TranslateListenFragment game = (TranslateListenFragment) session.currentFragment2;
        // The first entry of getHints is read before and after one hint press, which must lower it
        // by exactly one and record the current phrase with result 2.
        int hints = new HintsRepository().getHints(session)[0];
        tap(game.getView().findViewById(R.id.hint_btn));
        idle(500);
        assertEquals(hints - 1, new HintsRepository().getHints(session)[0]);
        assertEquals(2, lastResult(session, 305, game.current.getId()));
    }

    /** A tile of a flow whose tag is (same true) or is not (same false) the given one. */
    private static View tile(ViewGroup flow, int tag, boolean same) {
        // Only visible children count, and the first match in child order is returned, or null if
        // none matches; each visible child's tag is unboxed to int, so it must be an Integer.
        for (int i = 0; i < flow.getChildCount(); i++)
            if (flow.getChildAt(i).getVisibility() == View.VISIBLE && ((int) flow.getChildAt(i).getTag() == tag) == same)
                return flow.getChildAt(i);
        return null;
    }

    @Test
    public void game306CompletesAPhraseFromItsTwoHalvesAndAWrongHalfFirstMakesItWrong() throws Exception {
        wpActivity session = openGame(306);
        CompletePhrasesFragment game = (CompletePhrasesFragment) session.currentFragment2;
        for (int pair = 0; pair < 2; pair++) {
            // Each top tile's tag is a phrase id, which also tags its matching half in bottomFlow.
            View top = game.topFlow.getChildAt(pair);
            int phrase = (int) top.getTag();
            if (pair == 0) {
                // On the first pair only, a bottom half with another tag is picked before the top
                // one, so the phrase reads -1; after the right half it settles at 0, while the
                // second pair, matched right at once, gets 1.
                tap(tile(game.bottomFlow, phrase, false));
                top.performClick();
                idle(2000);
                assertEquals(-1, lastResult(session, 306, phrase));
            }
            tap(tile(game.bottomFlow, phrase, true));
            top.performClick();
            idle(2000);
            assertEquals(pair == 0 ? 0 : 1, lastResult(session, 306, phrase));
        }
    }

    @Test
    public void game308OffersWholeWordsAndAWrongWordFirstMakesTheAnswerWrong() throws Exception {
        wpActivity session = openGame(308);
        FindMistakePhrasesFragment game = (FindMistakePhrasesFragment) session.currentFragment2;
        // Every word of the lesson's phrases, split on spaces and without punctuation, so each
        // tile in either container must show one whole word from this list.
        List<String> words = Arrays.asList("Guten Morgen Wie geht es dir Ich heiße Anna Freut mich Guten Abend Gute Nacht".split(" "));
        ViewGroup sentence = game.getView().findViewById(R.id.find_mistake_top_container), choices = game.getView().findViewById(R.id.find_mistake_bottom_container);
        for (ViewGroup flow : new ViewGroup[]{sentence, choices})
            for (int i = 0; i < flow.getChildCount(); i++)
                assertTrue(words.contains(((TextView) flow.getChildAt(i).findViewById(R.id.drag_item_text)).getText().toString()));

        // A sentence tile not tagged TAG_BOTTOM is clicked first, then the tagged one, then the
        // choice tagged TAG_TOP; with the other word picked first, the phrase's result must be 0.
        tile(sentence, game.TAG_BOTTOM, false).performClick();
        sentence.findViewWithTag(game.TAG_BOTTOM).performClick();
        choices.findViewWithTag(game.TAG_TOP).performClick();
        idle(500);
        assertEquals(0, lastResult(session, 308, game.current.getId()));
    }
}
