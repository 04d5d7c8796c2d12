/*
 * Keeps one shared LearningDatabase over FEL_Phrases.db, passing 23 as the version. closeInstance
 * closes it and clears the field, so the next getInstance opens the file again.
 */
package app.database;

import android.content.Context;

public class PhrasesDatabase extends LearningDatabase {

    public static PhrasesDatabase instance;

    public PhrasesDatabase(Context context, String dbName, Integer version) {
        super(context, dbName, version);
    }

    public static synchronized PhrasesDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new PhrasesDatabase(context, "FEL_Phrases.db", 23);
        }
        return instance;
    }

    public static void closeInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }
}
