package app.alphabet.rules;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import alphabet.AlphabetHost;
import app.alphabet.model.data.LessonData;
import app.alphabet.model.search.Hit;

/** The rules-or-exceptions game (121), which the served rules lesson does not play, on words of one rule ("a" in c_a_t) and its phoneme. */
@RunWith(RobolectricTestRunner.class)
public class RulesGamesTest {

    private static final Hit CAT = new Hit(100, "cat", "c_a(vowel)_t", "a(vowel)", 60), HAT = new Hit(101, "hat", "h_a(vowel)_t", "a(vowel)", 60);

    private static <T extends androidx.fragment.app.Fragment> T open(int game) {
        // phoneme 50 with two rules (60, 61); "kite" is a word of the other rule
        AlphabetHost.media(RuntimeEnvironment.getApplication(), new Object[]{60, 11, 50, "a(vowel)", "a"}, new Object[]{61, 11, 50, "i(vowel)", "i"},
                new Object[]{100, 14, 60, "cat", ""}, new Object[]{101, 14, 60, "hat", ""}, new Object[]{102, 14, 61, "kite", ""}, new Object[]{103, 16, 60, "want", ""},
                new Object[]{70, 11, 60, "a", "a"}, new Object[]{110, 14, 70, "bat", ""}, new Object[]{111, 14, 70, "mat", ""}, new Object[]{112, 16, 70, "was", ""});
        return AlphabetHost.shown(AlphabetHost.open(2, new LessonData(7, 8, game, 2, new ArrayList<>(Arrays.asList(CAT, HAT)), CAT, null)));
    }

    @Test
    public void rulesOrExceptionsSortsEachWordByItsType() {
        RulesExceptionsFragment game = open(121);
        assertEquals(3, game.gameItems.size());
        boolean rule = game.gameItems.get(0).getEnd() == 14;
        // the wrong list first, then the right one
        View wrong = rule ? game.exceptionButton : game.ruleButton, right = rule ? game.ruleButton : game.exceptionButton;
        tapButton(game, wrong, rule);
        assertEquals(1, game.wrongAnswers);
        assertEquals(0, game.index);
        tapButton(game, right, rule);
        assertEquals(1, game.index);
        assertEquals(1, game.correctItems.size() + game.excepItems.size());
    }

    private static void tapButton(RulesExceptionsFragment game, View button, boolean rule) {
        RecyclerView rules = game.rootView.findViewById(com.norvotix.R.id.recycler_rules), exceptions = game.rootView.findViewById(com.norvotix.R.id.recycler_exceptions);
        if (button == game.ruleButton)
            new AnswerTapListener(game, (alphabet.adapters2.ExceptionResultAdapter) rules.getAdapter()).onTap(button);
        else
            new SecondAnswerTapListener(game, (alphabet.adapters2.ExceptionResultAdapter) exceptions.getAdapter()).onTap(button);
    }
}
