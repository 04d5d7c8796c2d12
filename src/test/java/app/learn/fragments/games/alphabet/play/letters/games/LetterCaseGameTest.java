package app.learn.fragments.games.alphabet.play.letters.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvotix.activities.baseGames.alphabetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import alphabet.AlphabetHost;
import app.alphabet.model.data.LessonData;
import app.alphabet.model.data.LetterItem;

@RunWith(RobolectricTestRunner.class)
public class LetterCaseGameTest {

    private static final LetterItem A = new LetterItem(1, 'A', 'a', "a", "u", 1), B = new LetterItem(2, 'B', 'b', "b", "u", 2);

    private static Analytics open(int game, String text) {
        LessonData lesson = new LessonData(7, 8, game, 1, text, A, new ArrayList<>(Arrays.asList(A, B)), null);
        return AlphabetHost.shown(AlphabetHost.open(lesson));
    }

    private static void tap(Analytics game, boolean right) {
        int button = right ? game.rightButton : 3 - game.rightButton;
        game.onChoice(button, button == 1 ? game.buttonOneLayout : game.buttonTwoLayout);
        // the next letter comes 700 ms after a right answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    @Test
    public void game114AsksEachLetterAsACapitalAndScoresItsSmallForm() {
        Analytics game = open(114, "");
        assertEquals("A", game.promptText.getText().toString());
        String right = (game.rightButton == 1 ? game.buttonOneText : game.buttonTwoText).getText().toString();
        assertEquals("a", right);
        tap(game, true);
        assertEquals("B", game.promptText.getText().toString());
        tap(game, true);
        assertEquals(2, game.correctAnswers);
        // the last right answer ends the game with nothing to repeat
        assertTrue(!game.clickEnabled && ((alphabetActivity) game.getActivity()).wrongLessons == null);
    }

    @Test
    public void game115ShowsTheSmallLetterAndAWrongTapQueuesTheLetterAgain() {
        PreloadTask game = AlphabetHost.shown(AlphabetHost.open(new LessonData(7, 8, 115, 1, "", A, new ArrayList<>(Arrays.asList(A, B)), null)));
        assertEquals("a", game.promptText.getText().toString());
        tap(game, false);
        tap(game, false);
        assertEquals(1, game.wrongAnswers);
        assertEquals(Arrays.asList(1), game.wrongLetters);
        tap(game, true);
        tap(game, true);
        alphabetActivity activity = (alphabetActivity) game.getActivity();
        assertEquals(1, activity.wrongLessons.size());
    }

    @Test
    public void aRepeatGamesTextChoosesTheCaseShown() {
        assertEquals("a", open(114, "l").promptText.getText().toString());
    }
}
