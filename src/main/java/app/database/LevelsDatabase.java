/*
 * Stores per-id level values for alphabet, words and phrases in a writable local database. It goes
 * through SQLiteOpenHelper, so the first getWritableDatabase call runs onCreate and builds the
 * three tables. One shared instance, built from the application context, holds the open handle in
 * database. Every read and write first checks that handle and does nothing, or returns null, when
 * it is closed. The update methods are upserts: they update by language_id and insert only when no
 * row matched, which keeps one row per id as long as rows are written through them.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class LevelsDatabase extends SQLiteOpenHelper {

    public static LevelsDatabase instance;
    public SQLiteDatabase database;

    public LevelsDatabase(Context context) {
        super(context, "Levels_Database.db", null, 1);
        // Opening here means onCreate has already run on first use, before any insert or update is
        // called.
        database = getWritableDatabase();
    }


    public static LevelsDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new LevelsDatabase(context.getApplicationContext());
        }
        return instance;
    }


    public static void closeInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        createAlphabetLevelsTable(sqLiteDatabase);
        createWordsLevelsTable(sqLiteDatabase);
        createPhrasesLevelsTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Closes only the handle kept in database and nulls it. Afterwards every method sees
     * isDatabaseOpen as false, and closeInstance clears the singleton so getInstance opens a fresh
     * one.
     */
    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    public final boolean isDatabaseOpen() {
        return database != null && database.isOpen();
    }


    /**
     * Returns null when the handle is closed or the SQL fails; a non-null cursor is the caller's
     * to close.
     */
    public Cursor query(String query) {
        if (isDatabaseOpen()) {
            try {
                return database.rawQuery(query, null);
            } catch (SQLiteException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Appends a row without checking for an existing one, since the tables declare no unique key
     * on language_id; updateAlphabetLevel calls it only after an update matched nothing.
     */
    public void insertAlphabetLevel(int alphabetId, int availableLevel) {
        if (isDatabaseOpen()) {
            try {
                ContentValues cv = new ContentValues();

                cv.put("language_id", alphabetId);
                cv.put("available", availableLevel);

                database.insert("Alphabet_Levels_Info", null, cv);

            } catch (Exception ignore) {
            }
        }
    }
    public void insertPhraseLevels(int phraseId,int translationLevel,int audioLevel){
        if (isDatabaseOpen()) {
            try {
                ContentValues cv = new ContentValues();

                cv.put("language_id", phraseId);
                cv.put("translation_level", translationLevel);
                cv.put("audio_level", audioLevel);

                database.insert("Phrases_Levels_Info", null, cv);

            } catch (Exception ignore) {
            }
        }
    }
    public void insertWordLevels(int wordId,int translationLevel,int audioLevel){
        if (isDatabaseOpen()) {
            try {
                ContentValues cv = new ContentValues();

                cv.put("language_id", wordId);
                cv.put("translation_level", translationLevel);
                cv.put("audio_level", audioLevel);

                database.insert("Words_Levels_Info", null, cv);

            } catch (Exception ignore) {
            }
        }
    }
    /**
     * Updates every row for alphabetId and inserts one only when zero rows changed. For example, a
     * first call with (4, 2) inserts language_id 4 with available 2, and a later call with (4, 3)
     * changes that row to 3.
     */
    public void updateAlphabetLevel(int alphabetId, int availableLevel) {
        if (isDatabaseOpen()) {
            try {
                ContentValues cv = new ContentValues();

                cv.put("available", availableLevel);
                int update = database.update("Alphabet_Levels_Info", cv, "language_id = ?", new String[]{String.valueOf(alphabetId)});
                if (update == 0) {
                    insertAlphabetLevel(alphabetId, availableLevel);
                }

            } catch (Exception ignore) {
            }
        }
    }
    // The audio level is stored on the first id's row, the translation level on the second id's row
    public void updatePhraseLevels(int phraseId,int translationId,int translationLevel,int audioLevel){
        // Example: (5, 9, 2, 3) sets audio_level 3 on row 5 and translation_level 2 on row 9. If
        // neither row exists, row 5 is inserted with translation 2 and audio 3, then row 9 with
        // translation 2 and audio 0. If only row 5 exists, just row 9 is added.
        if (isDatabaseOpen()) {
            try {
                ContentValues cv = new ContentValues();

                cv.put("audio_level", audioLevel);
                int update = database.update("Phrases_Levels_Info", cv, "language_id = ?", new String[]{String.valueOf(phraseId)});

                ContentValues cv2 = new ContentValues();
                cv2.put("translation_level",translationLevel);
                 int update2 = database.update("Phrases_Levels_Info", cv2, "language_id = ?", new String[]{String.valueOf(translationId)});
                // When neither row exists, both levels go on the phrase id's row; a missing
                // translation id's row is then added for the translation level.
                if(update==0 && update2==0){
                    insertPhraseLevels(phraseId,translationLevel,audioLevel);
                }
                // The id check stops a second insert when the same id is passed twice, since the
                // first branch has already stored both levels on that row.
                if(update2==0 && translationId!=phraseId){
                    insertPhraseLevels(translationId,translationLevel,0);
                }

            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Works like updatePhraseLevels, but on Words_Levels_Info. With equal ids, for example (5, 5,
     * 2, 3), both updates hit row 5; when that row is missing, a single row (5, 2, 3) is inserted.
     */
    public void updateWordLevels(int wordId, int translationId, int translationLevel, int audioLevel) {

        if (isDatabaseOpen()) {
            try {
                ContentValues cv = new ContentValues();

                cv.put("audio_level", audioLevel);
                int update = database.update("Words_Levels_Info", cv, "language_id = ?", new String[]{String.valueOf(wordId)});

                ContentValues cv2 = new ContentValues();
                cv2.put("translation_level", translationLevel);
                int update2 = database.update("Words_Levels_Info", cv2, "language_id = ?", new String[]{String.valueOf(translationId)});
                // When both updates matched nothing, a new row holds both levels under wordId;
                // a missing translationId row is then added for the translation level.
                if (update == 0 && update2 == 0) {
                    insertWordLevels(wordId, translationLevel, audioLevel);
                }
                if (update2 == 0 && translationId != wordId) {
                    insertWordLevels(translationId, translationLevel, 0);
                }

            } catch (Exception ignore) {
            }
        }
    }
    /**
     * Each create method uses IF NOT EXISTS and swallows SQL errors, so running it against an
     * existing table changes nothing; language_id and the level columns default to 0.
     */
    public final void createAlphabetLevelsTable(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + "Alphabet_Levels_Info" + " " +
                        "(" +
                        "language_id integer DEFAULT (0), " +
                        "available  integer DEFAULT (0) " +
                        ");");
            } catch (Exception ie) {
                // ignore
            }
        }
    }

    public final void createWordsLevelsTable(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + "Words_Levels_Info" + " " +
                        "(" +
                        "language_id integer DEFAULT (0), " +
                        "translation_level integer DEFAULT (0), " +
                        "audio_level  integer DEFAULT (0) " +
                        ");");
            } catch (Exception ie) {
                // ignore
            }
        }
    }

    public final void createPhrasesLevelsTable(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + "Phrases_Levels_Info" + " " +
                        "(" +
                        "language_id integer DEFAULT (0), " +
                        "translation_level integer DEFAULT (0), " +
                        "audio_level  integer DEFAULT (0) " +
                        ");");
            } catch (Exception ie) {
                // ignore
            }
        }
    }

}
