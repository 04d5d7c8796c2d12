package alphabet.abc.game;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import alphabet.AlphabetHost;
import app.alphabet.model.data.LessonData;
import app.alphabet.model.data.LetterItem;

@RunWith(RobolectricTestRunner.class)
public class WriteFirstLetterFragmentTest {

    @Test
    public void blanksTheFirstLetterAndTakesOnlyTheRightOne() {
        AlphabetHost.media(RuntimeEnvironment.getApplication(), new Object[]{100, 14, 1, "Apple", "apple"});
        LetterItem a = new LetterItem(1, 'A', 'a', "a", "vowel", 1), b = new LetterItem(2, 'B', 'b', "b", "cons", 2);
        WriteFirstLetterFragment game = AlphabetHost.shown(AlphabetHost.open(new LessonData(7, 8, 116, 1, "u", a, new ArrayList<>(Arrays.asList(a, b)), null)));
        com.norvotix.widgets.textview.TextViewCustom text = game.rootView.findViewById(com.norvotix.R.id.write_txt);
        assertEquals("_pple", text.getText().toString());
        View grid = game.rootView.findViewById(com.norvotix.R.id.grid_list);
        int right = game.letters.get(0).getId() == 1 ? 0 : 1;
        LetterGridItemClickListener pick = new LetterGridItemClickListener(game, text);
        pick.onLetterPick(grid, 1 - right);
        assertEquals(1, game.wrongAnswers);
        pick.onLetterPick(grid, right);
        assertEquals("Apple", text.getText().toString());
        assertEquals(116, game.gameIdToEnd);
    }
}
