package alphabet.learn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.norvotix.activities.baseGames.alphabetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import alphabet.AlphabetHost;
import alphabet.abc.game.ChooseLetterGame;
import app.alphabet.model.data.LessonData;
import app.alphabet.model.data.LetterItem;

@RunWith(RobolectricTestRunner.class)
public class AlphabetVocabularyFragmentTest {

    @Test
    public void pagesThroughTheLettersAndStartsThePractice() {
        LetterItem a = new LetterItem(1, 'A', 'a', "a", "vowel", 1), b = new LetterItem(2, 'B', 'b', "b", "cons", 2);
        ArrayList<LetterItem> letters = new ArrayList<>(Arrays.asList(a, b));
        alphabetActivity activity = AlphabetHost.open(new LessonData(7, 8, 110, 1, "u", a, letters, null), new LessonData(7, 8, 111, 1, "u", a, letters, null));
        AlphabetVocabularyFragment learn = AlphabetHost.shown(activity);
        // one page a letter, then the practice page
        assertEquals(3, learn.viewPager.getAdapter().getCount());
        learn.viewPager.setCurrentItem(2, false);
        AlphabetHost.idle();
        assertEquals(2, learn.currentIndex);
        PracticeStartFragment start = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof PracticeStartFragment) start = (PracticeStartFragment) f;
        assertEquals("A, B / a, b", ((android.widget.TextView) start.getView().findViewById(com.norvotix.R.id.upercaseLetters)).getText().toString());
        new StartPracticeClickListener(start).onTap(start.getView());
        AlphabetHost.idle();
        assertTrue(AlphabetHost.shown(activity) instanceof ChooseLetterGame);
    }
}
