package app.database;

import android.content.Context;

import net.lingala.zip4j.core.ZipFile;

import java.io.File;

/**
 * Puts the shipped course files where the app keeps them (the bundled ones copied as the app
 * copies them, the downloaded ones unpacked from the course-file stand-in's folder), and closes the
 * open databases between tests.
 */
public final class TestCourse {

    /**
     * Each language unpacks both its Words and Phrases zips. With no languages given, only the
     * three bundled files are copied.
     */
    public static void install(Context context, int... languages) throws Exception {
        LearningDatabase.copyAsset(context, "Courses.db");
        LearningDatabase.copyAsset(context, "FEL_Words.db");
        LearningDatabase.copyAsset(context, "FEL_Phrases.db");
        // "A" only serves to find the databases folder. No file of that name is made.
        String databases = context.getDatabasePath("A").getParent();
        for (int language : languages) {
            for (String kind : new String[]{"Words", "Phrases"}) {
                // The path is relative to the working directory of the test run.
                new ZipFile(new File("stubs/cdn-files/android/allapps/ver2/DataBase/" + kind + "/" + language + "/" + kind + "_" + language + ".zip")).extractAll(databases);
            }
        }
    }

    public static void reset() {
        UserDataDbHelper.closeInstances();
        WordsDbHelper.closeInstance();
        PhrasesDatabase.closeInstance();
        CoursesDatabase.closeInstance();
        AlphabetDatabase.closeInstance();
        LevelsDatabase.closeInstance();
        // There is no closeInstance call for this one, so its instance field is closed and cleared
        // by hand.
        if (SubscriptionDatabase.instance != null) {
            SubscriptionDatabase.instance.close();
            SubscriptionDatabase.instance = null;
        }
    }
}
