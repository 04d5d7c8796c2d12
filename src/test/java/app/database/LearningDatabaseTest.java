package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LearningDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Closes the helper singletons so each test opens the database files it set up, not a
     * connection left open by an earlier test.
     */
    @After
    public void close() {
        TestCourse.reset();
    }

    /**
     * Reads column 0 of the first row and closes the cursor. A null cursor or an empty result
     * throws instead of returning a value.
     */
    private static String first(Cursor cursor) {
        cursor.moveToFirst();
        String value = cursor.getString(0);
        cursor.close();
        return value;
    }

    @Test
    public void theUserFileIsCreatedWithItsTables() {
        UserDataDbHelper db = UserDataDbHelper.getInstance(context);
        ContentValues values = new ContentValues();
        values.put("LanguageID", 24);
        db.insert("Courses", null, values);
        // Values come back as strings because first() uses getString, so the count of 0 is
        // compared as "0".
        assertEquals("24", first(db.query("Select LanguageID from Courses")));
        assertEquals("0", first(db.query("Select Count(*) from progressWords")));
    }

    @Test
    public void theCourseFilesAreReadWithTheLanguageFilesAttached() throws Exception {
        TestCourse.install(context, 80, 24);
        WordsDbHelper words = WordsDbHelper.getInstance(context);
        assertEquals("8", first(words.query("Select Count(*) from Presentations")));
        // Once attached, the language file's tables are reached through the "Words_24." prefix on
        // the same connection.
        words.attachDatabase(context, "Words_24");
        assertEquals("hallo", first(words.query("Select LanguageTranslation from Words_24.WordTranslations where WordID = 1")));
        assertEquals("2", first(CoursesDatabase.getInstance(context).query("Select Count(*) from LanguageDescriptors where AppID = 4 and DescriptorID = 1")));
    }

    @Test
    public void aMissingCourseFileGivesNoCursor() {
        // Nothing is installed here, so query returns null rather than throwing.
        assertNull(WordsDbHelper.getInstance(context).query("Select Count(*) from Presentations"));
    }

    @Test
    public void levelsAreUpdatedOrAddedOnce() {
        LevelsDatabase levels = LevelsDatabase.getInstance(context);
        levels.updateWordLevels(5, 5, 2, 3);
        // The same first two arguments are used again, so the row is updated rather than added:
        // one row, holding the later levels 4 and 1.
        levels.updateWordLevels(5, 5, 4, 1);
        Cursor cursor = levels.query("Select translation_level, audio_level from Words_Levels_Info where language_id = 5");
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(4, cursor.getInt(0));
        assertEquals(1, cursor.getInt(1));
        cursor.close();
    }
}
