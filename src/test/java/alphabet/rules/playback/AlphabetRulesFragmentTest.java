package alphabet.rules.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvotix.R;
import com.norvotix.activities.baseGames.alphabetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;

import alphabet.AlphabetHost;
import app.alphabet.model.data.LessonData;
import app.alphabet.model.search.Hit;
import app.database.AlphabetDatabase;

/** The rules lesson's intro: example words of its rule from the alphabet database, then the exceptions. */
@RunWith(RobolectricTestRunner.class)
public class AlphabetRulesFragmentTest {

    @Test
    public void showsTheRulesExamplesThenTheExceptionsThenStartsTheGames() {
        Context context = RuntimeEnvironment.getApplication();
        // lesson 50 spells /æ/; its rule 60 "a" has the words cat and hat and the exception "want"
        AlphabetHost.media(context, new Object[]{50, 3, 0, "æ", ""}, new Object[]{60, 11, 50, "a(vowel)", "a"},
                new Object[]{100, 14, 60, "cat", ""}, new Object[]{101, 14, 60, "hat", ""}, new Object[]{103, 16, 60, "want", ""});
        AlphabetDatabase db = AlphabetDatabase.getInstance(context);
        db.execute("CREATE TABLE WordParameters (WordID INTEGER, Word TEXT, WordRep TEXT, simpol TEXT)");
        for (Object[] w : new Object[][]{{100, "cat"}, {101, "hat"}, {103, "want"}})
            db.database.execSQL("INSERT INTO WordParameters VALUES (?, ?, ?, 'a,1,e,e,e')", new Object[]{w[0], w[1], w[1]});
        db.execute("CREATE TABLE MediaTranslations (MediaID INTEGER, LanguageID INTEGER, Info TEXT, InfoShort TEXT)");
        db.execute("UPDATE Media SET OrderID = 1 WHERE MediaID = 103");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        Hit cat = new Hit(100, "cat", "c_a(vowel)_t", "a(vowel)", 60), hat = new Hit(101, "hat", "h_a(vowel)_t", "a(vowel)", 60);
        ArrayList<Hit> words = new ArrayList<>(Arrays.asList(cat, hat));
        alphabetActivity activity = AlphabetHost.open(2, new LessonData(7, 50, 101, 2, words, cat, null), new LessonData(7, 50, 102, 2, words, cat, null));
        AlphabetRulesFragment intro = AlphabetHost.shown(activity);
        // one page for each example word, then the exceptions
        assertEquals(3, intro.entries.size());
        assertEquals(120, intro.entries.get(2).getCount());
        RulesExamplesFragment example = null;
        for (Fragment f : intro.getChildFragmentManager().getFragments())
            if (f instanceof RulesExamplesFragment && ((RulesExamplesFragment) f).position == 0) example = (RulesExamplesFragment) f;
        String word = ((TextView) example.getView().findViewById(R.id.word_txt)).getText().toString();
        assertTrue(word.equals("cat") || word.equals("hat"));
        assertEquals(intro.entries.get(0).getDocument().getSize(), example.wordData);

        intro.goNext();
        intro.goNext();
        AlphabetHost.idle();
        AlphabetRulesExceptionsFragment exceptions = null;
        for (Fragment f : intro.getChildFragmentManager().getFragments())
            if (f instanceof AlphabetRulesExceptionsFragment) exceptions = (AlphabetRulesExceptionsFragment) f;
        assertEquals("want", exceptions.exceptions.get(0).getUrl());
        assertEquals("/æ/", ((TextView) exceptions.getView().findViewById(R.id.fonetic_txt)).getText().toString());
        // past the last page the lesson's first game comes next
        intro.goNext();
        assertEquals(1, activity.currentIndex);
    }
}
