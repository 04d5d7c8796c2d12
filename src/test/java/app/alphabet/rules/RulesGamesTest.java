package app.alphabet.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.norvotix.activities.baseGames.alphabetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import alphabet.AlphabetHost;
import app.alphabet.model.data.LessonData;
import app.alphabet.model.search.Hit;

/** The rules lessons, each on words of one rule ("a" in c_a_t) and its phoneme. */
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
    public void theEndOfTheRulesShowsTheResultAndItsMistakes() {
        // the app's start builds the bug-report SDK, which the earnings report writes to
        new com.instabug.library.Instabug.Builder(RuntimeEnvironment.getApplication(), "YOUR_INSTABUG_TOKEN").build();
        // the progress upload that the end screen starts is held back here
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(task -> { });
        ChooseWordFragment game = open(102);
        LessonData end = new LessonData(7, 8, 109, 2, new ArrayList<>(Arrays.asList(CAT, HAT)), CAT, null);
        alphabetActivity activity = (alphabetActivity) game.getActivity();
        activity.lessons.add(end);
        com.norvotix.widgets.textview.TextViewCustom one = game.rootView.findViewById(com.norvotix.R.id.textButtonOne), two = game.rootView.findViewById(com.norvotix.R.id.textButtonTwo);
        if (ChooseWordFragment.getRandomId(game) == 1) new HtmlAnswerClickListener(game, one).onTap(one);
        else new AnswerClickListener(game, two).onTap(two);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        AlphabetRulesEndGameFragment result = AlphabetHost.shown(activity);
        assertEquals(1, result.answers.size());
        // no mistakes: the mistakes button is hidden
        assertEquals(View.GONE, result.rootView.findViewById(com.norvotix.R.id.show_mistake_btn).getVisibility());
    }

    private static View child(RecyclerView list, int i) {
        return list.getChildAt(i);
    }

    @Test
    public void chooseWordTakesTheHeardWordOverTheOtherRulesWord() {
        ChooseWordFragment game = open(102);
        assertEquals("kite", game.wrongWord);
        boolean firstIsRight = ChooseWordFragment.getRandomId(game) == 1;
        com.norvotix.widgets.textview.TextViewCustom one = game.rootView.findViewById(com.norvotix.R.id.textButtonOne), two = game.rootView.findViewById(com.norvotix.R.id.textButtonTwo);
        if (firstIsRight) new AnswerClickListener(game, two).onTap(two);
        else new HtmlAnswerClickListener(game, one).onTap(one);
        assertEquals(1, game.wrongAnswers);
        if (firstIsRight) new HtmlAnswerClickListener(game, one).onTap(one);
        else new AnswerClickListener(game, two).onTap(two);
        assertEquals(102, game.gameIdToEnd);
        // a wrong answer queues the word for a repeat game
        assertEquals(1, ((alphabetActivity) game.getActivity()).wrongLessons.size());
    }

    @Test
    public void listenFindCountsDownTheWordsFound() {
        AlphabetListenFragment game = open(105);
        assertEquals(2, game.indexSize);
        int wanted = game.soundWords.get(0).getId();
        int right = game.gameWords.get(0).getId() == wanted ? 0 : 1;
        new SingleItemClickListener(game).onItemClick(child(game.recyclerView, 1 - right), 1 - right);
        assertEquals(1, game.wrongAnswers);
        new SingleItemClickListener(game).onItemClick(child(game.recyclerView, right), right);
        assertEquals(1, game.indexSize);
        assertFalse(game.gameWords.get(right).isEnabled());
    }

    @Test
    public void fillWordOffersTheRulePartAndRevealsTheWord() {
        FillWordFragment game = open(106);
        assertEquals("a", game.formItem);
        assertTrue(game.wordItems.size() > 1);
        RecyclerView grid = game.rootView.findViewById(com.norvotix.R.id.grid_list);
        int right = 0;
        while (game.wordItems.get(right).getId() != game.mediaId) right++;
        new FillWordItemClickListener(game, grid).onItemClick(child(grid, right), right);
        assertEquals("cat", game.writeText.getText().toString());
        assertEquals(1, game.correctAnswers);
    }

    @Test
    public void writeWordTakesTheLettersInOrder() {
        WriteWordFragment game = open(108);
        WriteWordFragment.setTimerRunning(game, false);
        AlphabetHost.idle();
        int t = -1, c = -1;
        for (int i = 0; i < game.keyboardLetters.size(); i++) {
            if (game.keyboardLetters.get(i).getLabel().equals("t")) t = i;
            if (game.keyboardLetters.get(i).getLabel().equals("c")) c = i;
        }
        WriteWordFragment.onKeyPressed(game, child(game.gridList, t), null, t);
        assertEquals(0, game.wordIndex);
        assertEquals(1, game.wrongAnswers);
        WriteWordFragment.onKeyPressed(game, child(game.gridList, c), null, c);
        assertEquals(1, game.wordIndex);
        assertNotEquals(-1, game.writeText.getText().toString().indexOf('c'));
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
