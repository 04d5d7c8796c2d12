package app.games.findmistake;

import static app.course.CourseHost.idle;
import static app.course.CourseHost.open;
import static app.course.CourseHost.page;
import static app.course.CourseHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvotix.R;
import com.norvotix.activities.MainActivity;
import com.norvotix.activities.baseGames.wpActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.TestCourse;
import app.evretro.items.LevelProgress;
import app.evretro.items.Unit;
import app.games.endgame.EndGameFragment;
import app.progress.LevelStateStore;

@RunWith(RobolectricTestRunner.class)
public class PhrasesLessonGamesTest {

    @After
    public void close() {
        TestCourse.reset();
    }

    /** The phrases lesson Basics, First words ("Guten Morgen!", "Wie geht es dir?"), on one game. */
    private static wpActivity lessonOn(int game) throws Exception {
        MainActivity main = open();
        tap(page(main, 3).scrollContainer.findViewById(R.id.subtopicView));
        new LevelStateStore(RuntimeEnvironment.getApplication()).setLevelState(24, 3, 1, 111, 2);
        wpActivity session = Robolectric.buildActivity(wpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(3000);
        // As the chooser's onGameSelected(game, 1) does once AppUtils' game list offers 307 and 309
        // (issue 17 item 3, another branch): the game's unit of the lesson's phrases.
        session.evreTroId = game;
        session.gameItems = new ArrayList<>(Collections.singletonList(new Unit(game, game, "", session.games)));
        session.openGameAt(0, true);
        idle(1500);
        return session;
    }

    /** Runs the end screen in; its bee art (issue 17 item 1, another branch) may not parse yet. */
    private static void endScreen(wpActivity session) {
        try {
            idle(3000);
        } catch (IllegalStateException missingBeeArt) {
            assertTrue(missingBeeArt.getMessage().contains("composition"));
        }
        assertTrue(session.currentFragment2 instanceof EndGameFragment);
    }

    private static View letter(RecyclerView grid, char wanted, boolean same) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (((TextView) item.findViewById(R.id.letter_text)).getText().toString().equalsIgnoreCase(String.valueOf(wanted)) == same)
                return item.findViewById(R.id.letter_container);
        }
        return null;
    }

    @Test
    public void game307BlanksAWordOfThePhraseAndASecondWrongLetterMakesTheAnswerWrong() throws Exception {
        wpActivity session = lessonOn(307);
        WriteWordFragment game = (WriteWordFragment) session.currentFragment2;
        String word = game.findWord;
        assertTrue("Guten Morgen!".contains(word));
        assertEquals("Guten Morgen!".replace(word, word.replaceAll(".", "_")), game.writeText.getText().toString());

        tap(letter(game.gridList, word.charAt(0), false));
        idle(100);
        assertEquals(1, game.answerGame);
        tap(letter(game.gridList, word.charAt(0), false));
        idle(100);
        assertEquals(0, game.answerGame);
        for (int i = 0; i < word.length(); i++) {
            tap(letter(game.gridList, word.charAt(i), true));
            idle(100);
        }
        assertEquals("Guten Morgen!", game.writeText.getText().toString());

        endScreen(session);
        LevelProgress answer = session.gameResults.get(session.gameResults.size() - 1);
        assertEquals(1, answer.getScore());
        assertEquals(307, answer.getTotal());
        assertEquals(0, answer.getMaxStars());
    }

    @Test
    public void game309BuildsTheTranslationFromItsWordsAndAWrongWordGoesBack() throws Exception {
        wpActivity session = lessonOn(309);
        TranslatePhrasesFragment game = (TranslatePhrasesFragment) session.currentFragment2;
        assertEquals("Good morning!", ((TextView) game.getView().findViewById(R.id.translate_phrases_source)).getText().toString());
        assertEquals(2, game.bottomFlow.getChildCount());

        tap(game.bottomFlow.findViewWithTag(1));
        idle(500);
        assertEquals(0, game.currentItem);
        assertEquals(0, game.stage);
        assertEquals(View.VISIBLE, game.bottomFlow.findViewWithTag(1).findViewById(R.id.drag_item_color_background).getVisibility());
        tap(game.bottomFlow.findViewWithTag(0));
        idle(400);
        tap(game.bottomFlow.findViewWithTag(1));
        idle(300);
        assertEquals("Guten Morgen!", game.phraseText.getText().toString());

        endScreen(session);
        LevelProgress answer = session.gameResults.get(session.gameResults.size() - 1);
        assertEquals(1, answer.getScore());
        assertEquals(309, answer.getTotal());
        assertEquals(0, answer.getMaxStars());
    }
}
