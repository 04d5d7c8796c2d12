/*
 * Loads vocabulary from the installed test course through StepSession.loadAll and checks the
 * counts: four words, four phrases, and none when the list leaves out the level that is asked for.
 */
package app.progress;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.database.TestCourse;
import app.evretro.items.VocabularyItem;
import app.util.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StepSessionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        TestCourse.reset();
    }

    @Test
    public void aSubtopicsWordsAndPhrasesAreLoadedInOrder() throws Exception {
        TestCourse.install(context, 80, 24);
        // With the list "1,2", four words load, the first with id 5.
        ArrayList<VocabularyItem> words = new StepSession(context, 8, 2, 24, 80, "1,2", 1, 2, PreferenceStore.loadExerciseSettings(context, 24)).loadAll();
        assertEquals(4, words.size());
        assertEquals(5, words.get(0).getId());
        // With 3 as the second argument and the list "111", the four phrases load.
        ArrayList<VocabularyItem> phrases = new StepSession(context, 8, 3, 24, 80, "111", 1, 1, PreferenceStore.loadExerciseSettings(context, 24)).loadAll();
        assertEquals(4, phrases.size());
    }

    @Test
    public void aLevelOutsideTheListLoadsNothing() throws Exception {
        TestCourse.install(context, 80, 24);
        // Same arguments as the word load except the list "1", which leaves out the 2 passed after
        // it, so nothing loads.
        assertEquals(0, new StepSession(context, 8, 2, 24, 80, "1", 1, 2, PreferenceStore.loadExerciseSettings(context, 24)).loadAll().size());
    }
}
