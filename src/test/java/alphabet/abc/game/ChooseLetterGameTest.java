package alphabet.abc.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvotix.activities.baseGames.alphabetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import alphabet.AlphabetHost;
import app.alphabet.model.data.LessonData;
import app.alphabet.model.data.LetterItem;

@RunWith(RobolectricTestRunner.class)
public class ChooseLetterGameTest {

    private static final LetterItem A = new LetterItem(1, 'A', 'a', "a", "vowel", 1), B = new LetterItem(2, 'B', 'b', "b", "cons", 2);

    private static ChooseLetterGame open() {
        LessonData lesson = new LessonData(7, 8, 111, 1, "u", A, new ArrayList<>(Arrays.asList(A, B)), null);
        return AlphabetHost.shown(AlphabetHost.open(lesson));
    }

    private static void tap(ChooseLetterGame game, boolean right) {
        boolean first = (ChooseLetterGame.getRandomId(game) == 1) == right;
        if (first) new FirstChoiceClickListener(game).onTap(game.buttonOneLayout);
        else new SecondChoiceClickListener(game).onTap(game.buttonTwoLayout);
    }

    @Test
    public void showsTheLetterInOneCaseAndScoresTheOther() {
        ChooseLetterGame game = open();
        String shown = game.shortRuleText.getText().toString();
        assertTrue(shown.equals("A") || shown.equals("a"));
        tap(game, true);
        alphabetActivity activity = (alphabetActivity) game.getActivity();
        assertEquals(1, game.correctAnswers);
        // the result is recorded for the lesson: one right, no wrong answer
        assertEquals(1, activity.getAttemptRecords().get(0).getStarCount());
        assertEquals(0, activity.getAttemptRecords().get(0).getTimeLimit());
    }

    @Test
    public void aWrongTapCountsOnceAndQueuesTheLetterAgain() {
        ChooseLetterGame game = open();
        tap(game, false);
        tap(game, false);
        assertEquals(1, game.wrongAnswers);
        assertEquals(Arrays.asList(1), game.wrongLetters);
        // right after a wrong tap the letter earns nothing, and the game ends with a repeat
        tap(game, true);
        assertEquals(0, game.correctAnswers);
        alphabetActivity activity = (alphabetActivity) game.getActivity();
        assertEquals(1, activity.getAttemptRecords().get(0).getTimeLimit());
        assertEquals(1, activity.wrongLessons.size());
    }
}
