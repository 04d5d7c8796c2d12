/*
 * Keeps one lazily created helper for FEL_Words.db at version 24. getInstance builds it on the
 * first call under the class lock, and closeInstance closes it and clears the field so the next
 * call builds a new one.
 */
package app.database;

import android.content.Context;

public class WordsDbHelper extends LearningDatabase {

    //instances
    public static WordsDbHelper instance;

    public WordsDbHelper(Context context, String DATABASE_NAME, Integer DATABASE_VERSION) {
        super(context, DATABASE_NAME, DATABASE_VERSION);
    }

    public static synchronized WordsDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WordsDbHelper(context, "FEL_Words.db", 24);
        }

        return instance;
    }

    public static void closeInstance(){
        if(instance != null) {
            instance.close();
            instance = null;
        }
    }
}
