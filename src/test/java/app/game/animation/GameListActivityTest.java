package app.game.animation;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.norvotix.activities.baseGames.alphabetActivity;

import app.alphabet.model.data.LessonData;
import app.alphabet.model.search.Hit;
import app.database.AlphabetDatabase;
import app.database.TestCourse;
import app.learning.exercise.WordLoader;
import app.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameListActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** An alphabet lesson (subtopic 5) of two letters with two words each, and its plan of games. */
    @Before
    public void lesson() {
        AlphabetDatabase db = AlphabetDatabase.getInstance(context);
        db.execute("CREATE TABLE IF NOT EXISTS Media (MediaID INTEGER, LanguageID INTEGER, TypeID INTEGER, ParentMediaID INTEGER, OrderID INTEGER, InfoS1 TEXT, InfoS2 TEXT, InfoS3 TEXT, InfoS4 TEXT, InfoS5 TEXT, InfoN1 INTEGER DEFAULT 0, InfoN2 INTEGER DEFAULT 0)");
        int lang = AppUtils.getLanguageId(context);
        Object[][] rows = {{10, 1, 0, 0, null, null, 0}, {12, 1, 0, 0, null, null, 1},
                {51, 11, 5, 1, "A", "a", 0}, {52, 11, 5, 2, "B", "b", 0},
                {61, 14, 51, 1, "Apfel", null, 0}, {62, 14, 51, 2, "Affe", null, 0}, {63, 14, 52, 1, "Ball", null, 0}};
        for (Object[] r : rows)
            db.database.execSQL("INSERT INTO Media (MediaID, LanguageID, TypeID, ParentMediaID, OrderID, InfoS1, InfoS2, InfoN1) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{r[0], lang, r[1], r[2], r[3], r[4], r[5], r[6]});
    }

    @After
    public void close() {
        TestCourse.reset();
    }

    @Test
    public void aLettersLessonPlaysEachGameOfItsPlanOncePerLetterOrAsOftenAsThePlanSays() {
        alphabetActivity lesson = Robolectric.buildActivity(alphabetActivity.class).get();
        lesson.gameTypeFlag = 1;
        lesson.subtopicId = 5;
        ArrayList<LessonData> steps = lesson.createMediaItems();
        ArrayList<Integer> games = new ArrayList<>();
        for (LessonData step : steps) games.add(step.getScore());
        assertEquals(Arrays.asList(110, 110, 112), games);
        assertEquals('A', steps.get(0).getLetter().getLetter());
        assertEquals('B', steps.get(1).getLetter().getLetter());
    }

    @Test
    public void theWordsOfALessonComeLetterByLetterWithTheirLetter() {
        ArrayList<String> words = new ArrayList<>();
        for (Hit hit : new WordLoader().loadWords(context, 0, 5)) words.add(hit.getWord() + "/" + hit.getParentInfo());
        assertEquals(Arrays.asList("Apfel/A", "Affe/A", "Ball/B"), words);
        assertEquals(1, new WordLoader().loadShuffledWords(context, new ArrayList<>(Arrays.asList("63"))).size());
    }
}
