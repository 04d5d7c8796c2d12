/*
 * Robolectric tests of the app's SQLite helpers: the per-user file, the course and language files
 * installed by TestCourse, the levels table, and the upgrade of an old user file. Each test opens
 * helpers through their getInstance singletons, and TestCourse.reset runs after every test.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import app.model3.Preferences;
import app.util.PreferenceStore;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LearningDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        TestCourse.reset();
    }

    /**
     * Reads the first column of the first row as text and closes the cursor, which is why counts
     * are compared as strings such as "0".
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
        assertEquals("24", first(db.query("Select LanguageID from Courses")));
        assertEquals("0", first(db.query("Select Count(*) from progressWords")));
    }

    @Test
    public void theCourseFilesAreReadWithTheLanguageFilesAttached() throws Exception {
        TestCourse.install(context, 80, 24);
        WordsDbHelper words = WordsDbHelper.getInstance(context);
        assertEquals("8", first(words.query("Select Count(*) from Presentations")));
        // attachDatabase makes the language file reachable under the schema name Words_24, which
        // the next query uses as its table prefix.
        words.attachDatabase(context, "Words_24");
        assertEquals("hallo", first(words.query("Select LanguageTranslation from Words_24.WordTranslations where WordID = 1")));
        assertEquals("2", first(CoursesDatabase.getInstance(context).query("Select Count(*) from LanguageDescriptors where AppID = 4 and DescriptorID = 1")));
    }

    @Test
    public void aMissingCourseFileGivesNoCursor() {
        // Without TestCourse.install no course file exists, and query returns null instead of
        // throwing.
        assertNull(WordsDbHelper.getInstance(context).query("Select Count(*) from Presentations"));
    }

    @Test
    public void levelsAreUpdatedOrAddedOnce() {
        LevelsDatabase levels = LevelsDatabase.getInstance(context);
        levels.updateWordLevels(5, 5, 2, 3);
        // The second call with the same ids replaces both levels rather than adding a row, leaving
        // one row that holds 4 and 1.
        levels.updateWordLevels(5, 5, 4, 1);
        Cursor cursor = levels.query("Select translation_level, audio_level from Words_Levels_Info where language_id = 5");
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(4, cursor.getInt(0));
        assertEquals(1, cursor.getInt(1));
        cursor.close();
    }

    @Test
    public void anUpgradeFromVersion12KeepsTheSoundAndSpeechRateSettings() {
        // a user file at version 12 whose settings row has the sound off and a speech rate of 0.8
        File file = context.getDatabasePath("languages_user_data.db");
        // The file is written at the helper's own path and marked version 12 before the helper
        // first opens it, so getInstance runs the upgrade on it.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE userSettings (id integer primary key autoincrement, sound INTEGER DEFAULT (1), speechRate FLOAT DEFAULT (0.6), goal INTEGER DEFAULT (1), child INTEGER DEFAULT (0), imageQuality INTEGER DEFAULT (1), learnArticles INTEGER DEFAULT (0), justToSpeak INTEGER DEFAULT (0), transliteration INTEGER DEFAULT (0), keyboard INTEGER DEFAULT (0), userFbLike INTEGER DEFAULT (-1), userDataPrivacy INTEGER DEFAULT (0), stressMarks INTEGER DEFAULT (0))");
        old.execSQL("INSERT INTO userSettings (sound, speechRate) VALUES (0, 0.8)");
        old.setVersion(12);
        old.close();

        UserDataDbHelper.getInstance(context);
        // Both values must come back unchanged through PreferenceStore after the upgrade.
        Preferences settings = PreferenceStore.loadExerciseSettings(context, 0);
        assertEquals(0, settings.getSound());
        assertEquals(0.8f, settings.getSpeed(), 0.001f);
    }
}
