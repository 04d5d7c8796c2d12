package app.database;

import android.content.Context;

import app.progress.CourseRepository;

import java.io.File;

public class AlphabetDatabase extends LearningDatabase {

    public static AlphabetDatabase instance;
    public static int mVersion = -1;

    public AlphabetDatabase(Context context, String dbName, Integer version) {
        super(context, dbName, version);
    }

    public static synchronized AlphabetDatabase getInstance(Context context) {

        // The file name follows the last course id; a change of id closes the cached instance so
        // the next one opens the matching file.
        int latestVersion = new CourseRepository(context).getLastCourseId();
        if (mVersion != latestVersion) {
            boolean isValid = isDatabaseValid(context, latestVersion);
            // File 0, once open, stays open while the latest id's file is still invalid.
            if (isValid || mVersion != 0) closeInstance();
            if (isValid) {
                mVersion = latestVersion;
            } else {
                // An invalid file for the latest id falls back to file 0; later calls check the
                // latest id's file again, so a downloaded file is opened once it is valid.
                latestVersion = 0;
                mVersion = 0;
            }
        }

        if (instance == null) {
            instance = new AlphabetDatabase(context, "FEL_Alphabet_Android_" + latestVersion + ".db", 3);
        }
        return instance;
    }

    public static boolean isDatabaseValid(Context context, int version) {
        String path = context.getDatabasePath("A").getParent() + "/FEL_Alphabet_Android_" + version + ".db";
        File databaseFile = new File(path);
        boolean isDatabaseValid = true;
        try {
            // Files under 100 KB (102400 bytes) are deleted and treated as invalid; a missing file
            // has length 0 and also fails.
            if (databaseFile.length() < 102400) { //100KB
                databaseFile.delete();
                isDatabaseValid = false;
            }
        } catch (Exception e) {
            // ignore
        }
        return databaseFile.exists() && isDatabaseValid;
    }

    public static void closeInstance() {
        // Resetting mVersion to -1 forces the next getInstance to recheck the course id and the
        // file.
        mVersion = -1;
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }
}
