/*
 * Records, per language or app id, which version of each downloadable resource has been applied.
 * It keeps a version each for alphabet, words and phrases content, a version for alphabet audio,
 * and up to ten level versions for words audio, phrases audio and images. Where a method takes a
 * type, the codes 1, 2 and 3 pick the alphabet, words or phrases table. Setters update by key and
 * insert a row only when none matched. Getters return -1 when the handle is closed, the query
 * fails or no row exists. One shared instance keeps a writable handle with write-ahead logging.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class PatchDatabase extends SQLiteOpenHelper {

    public static PatchDatabase instance;
    /**
     * The handle every method checks through isDatabaseOpen; it is null after close.
     */
    public SQLiteDatabase database;

    public PatchDatabase(Context context) {
        super(context, "Patch.db", null, 1);
        // Opening writable here runs onCreate on first use, so all seven tables exist before any
        // getter or setter runs.
        database = getWritableDatabase();
        // With write-ahead logging, the Android handle can serve reads on other threads while one
        // thread writes.
        database.enableWriteAheadLogging();
    }


    /**
     * Builds the instance on the first call and reuses it until closeInstance clears it.
     */
    public static PatchDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new PatchDatabase(context);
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

        createAlphabetPatchDatabase(sqLiteDatabase);
        createAlphabetPatchAudio(sqLiteDatabase);
        createWordsPatchDatabase(sqLiteDatabase);
        createWordsPatchAudio(sqLiteDatabase);
        createPhrasesPatchDatabase(sqLiteDatabase);
        createPhrasesPatchAudio(sqLiteDatabase);
        createPatchImage(sqLiteDatabase);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Closes only the handle in database and nulls it. Every method then returns -1 or writes
     * nothing until closeInstance and getInstance build a new instance.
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
     * Returns null on a closed handle or an SQLiteException, which the getters turn into -1;
     * callers close any cursor returned.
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

    // type: 1 = alphabet, 2 = words, 3 = phrases
    public int getPatchVersion(int type, int languageId) {
        // The language id is an int, so concatenating it into the SQL gives a plain numeric
        // comparison; only the first matching row is read.
        int version = -1;

        if (isDatabaseOpen()) {

            String table = "";
            switch (type) {
                case 1:
                    table = "Alphabet_Patch_Database";
                    break;
                case 2:
                    table = "Words_Patch_Database";
                    break;
                case 3:
                    table = "Phrases_Patch_Database";
                    break;
            }
            Cursor versionCursor = query("Select Version From " + table + " Where LanguageID = " + languageId);
            if (versionCursor != null) {
                // The getCount check means an empty result leaves version at -1 instead of reading
                // from a cursor with no rows.
                if (versionCursor.getCount() > 0) {
                    versionCursor.moveToFirst();
                    version = versionCursor.getInt(0);
                }
                versionCursor.close();
            }


        }
        return version;
    }

    /**
     * Reads the single Version column of Alphabet_Patch_Audio, which has no level columns, unlike
     * the words and phrases audio tables.
     */
    public int getAlphabetAudioVersion(int languageId) {
        int version = -1;

        if (isDatabaseOpen()) {

            Cursor versionCursor = query("Select Version From Alphabet_Patch_Audio Where LanguageID = " + languageId);
            if (versionCursor != null) {
                if (versionCursor.getCount() > 0) {
                    versionCursor.moveToFirst();
                    version = versionCursor.getInt(0);
                }
                versionCursor.close();
            }


        }
        return version;
    }

    /**
     * The create methods use IF NOT EXISTS and swallow SQL errors, so running them again leaves
     * existing tables and rows as they are; every version column defaults to 0.
     */
    public final void createAlphabetPatchDatabase(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + "Alphabet_Patch_Database" + " " +
                        "(" +
                        "LanguageID integer DEFAULT (0), " +
                        "Version integer DEFAULT (0)" +
                        ");");
            } catch (Exception ie) {
                // ignore
            }
        }
    }

    public final void createAlphabetPatchAudio(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + "Alphabet_Patch_Audio" + " " +
                        "(" +
                        "LanguageID integer DEFAULT (0), " +
                        "Version integer DEFAULT (0)" +
                        ");");
            } catch (Exception ie) {
                // ignore
            }
        }
    }

    public final void createWordsPatchDatabase(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + "Words_Patch_Database" + " " +
                        "(" +
                        "LanguageID integer DEFAULT (0), " +
                        "Version integer DEFAULT (0)" +
                        ");");
            } catch (Exception ie) {
                // ignore
            }
        }
    }

    /**
     * Holds one version per level, level_1 to level_10, in a single row per LanguageID;
     * getLevelColumn maps the level number to its column.
     */
    public final void createWordsPatchAudio(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + "Words_Patch_Audio" + " " +
                        "(" +
                        "LanguageID integer DEFAULT (0), " +
                        "level_1 integer DEFAULT (0), " +
                        "level_2 integer DEFAULT (0), " +
                        "level_3 integer DEFAULT (0), " +
                        "level_4 integer DEFAULT (0), " +
                        "level_5 integer DEFAULT (0), " +
                        "level_6 integer DEFAULT (0), " +
                        "level_7 integer DEFAULT (0), " +
                        "level_8 integer DEFAULT (0), " +
                        "level_9 integer DEFAULT (0), " +
                        "level_10 integer DEFAULT (0)" +
                        ");");
            } catch (Exception ie) {
                // ignore
            }
        }
    }

    public final void createPhrasesPatchDatabase(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + "Phrases_Patch_Database" + " " +
                        "(" +
                        "LanguageID integer DEFAULT (0), " +
                        "Version integer DEFAULT (0)" +
                        ");");
            } catch (Exception ie) {
                // ignore
            }
        }
    }

    public final void createPhrasesPatchAudio(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + "Phrases_Patch_Audio" + " " +
                        "(" +
                        "LanguageID integer DEFAULT (0), " +
                        "level_1 integer DEFAULT (0), " +
                        "level_2 integer DEFAULT (0), " +
                        "level_3 integer DEFAULT (0), " +
                        "level_4 integer DEFAULT (0), " +
                        "level_5 integer DEFAULT (0), " +
                        "level_6 integer DEFAULT (0), " +
                        "level_7 integer DEFAULT (0), " +
                        "level_8 integer DEFAULT (0), " +
                        "level_9 integer DEFAULT (0), " +
                        "level_10 integer DEFAULT (0)" +
                        ");");
            } catch (Exception ie) {
                // ignore
            }
        }
    }

    /**
     * Keyed by AppID instead of LanguageID, with the same ten level columns; AppID has no default,
     * unlike the other key columns.
     */
    public final void createPatchImage(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + "Patch_Image" + " " +
                        "(" +
                        "AppID integer, " +
                        "level_1 integer DEFAULT (0), " +
                        "level_2 integer DEFAULT (0), " +
                        "level_3 integer DEFAULT (0), " +
                        "level_4 integer DEFAULT (0), " +
                        "level_5 integer DEFAULT (0), " +
                        "level_6 integer DEFAULT (0), " +
                        "level_7 integer DEFAULT (0), " +
                        "level_8 integer DEFAULT (0), " +
                        "level_9 integer DEFAULT (0), " +
                        "level_10 integer DEFAULT (0)" +
                        ");");
            } catch (Exception ie) {
                // ignore
            }
        }
    }

    /**
     * Example: setPatchVersion(2, 7, 12) sets Version to 12 in Words_Patch_Database where
     * LanguageID is 7. If no row matched, LanguageID 7 is added to the same ContentValues and a
     * row (7, 12) is inserted, after which getPatchVersion(2, 7) returns 12.
     */
    public void setPatchVersion(int type, int languageId, int versionNumber) {

        if (isDatabaseOpen()) {
            String table = "";
            switch (type) {
                case 1:
                    table = "Alphabet_Patch_Database";
                    break;
                case 2:
                    table = "Words_Patch_Database";
                    break;
                case 3:
                    table = "Phrases_Patch_Database";
                    break;
            }

            ContentValues cv = new ContentValues();
            cv.put("Version", versionNumber);
            // The where clause matches every row with that LanguageID. Because inserts happen only
            // when none matched, these setters keep at most one row per id.
            int update = database.update(table, cv, "LanguageID = ? ", new String[]{String.valueOf(languageId)});

            // The key is added only for the insert, so the update above never rewrites LanguageID.
            if (update == 0) {

                cv.put("LanguageID", languageId);
                database.insert(table, null, cv);

            }

        }
    }

    /**
     * Uses the same update-then-insert pattern as setPatchVersion, fixed to Alphabet_Patch_Audio.
     */
    public void setAudioPatchVersion(int languageId, int version) {
        if (isDatabaseOpen()) {
            String table = "Alphabet_Patch_Audio";
            ContentValues cv = new ContentValues();
            cv.put("Version", version);
            int update = database.update(table, cv, "LanguageID = ? ", new String[]{String.valueOf(languageId)});
            if (update == 0) {
                cv.put("LanguageID", languageId);
                database.insert(table, null, cv);
            }
        }
    }

    /**
     * Only types 2 and 3 name a table here. Example: setPatchLevel(2, 7, 3, 12) sets level_3 to 12
     * for LanguageID 7 in Words_Patch_Audio; if the row is new, the other nine level columns start
     * at their default of 0.
     */
    public void setPatchLevel(int type, int langId, int level, int version) {
        if (isDatabaseOpen()) {
            String table = "";
            switch (type) {
                case 2:
                    table = "Words_Patch_Audio";
                    break;
                case 3:
                    table = "Phrases_Patch_Audio";
                    break;
            }

            ContentValues cv = new ContentValues();
            String levelX = getLevelColumn(level);
            cv.put(levelX, version);
            int update = database.update(table, cv, "LanguageID = ? ", new String[]{String.valueOf(langId)});
            if (update == 0) {
                cv.put("LanguageID", langId);
                database.insert(table, null, cv);
            }

        }
    }

    /**
     * Separates two empty cases: -1 means there is no row for the language, while 0 means the row
     * exists but that level was never set. For example, getPatchLevel(2, 7, 4) returns 0 after
     * only level 3 was written.
     */
    public int getPatchLevel(int type, int languageId, int levelNo) {
        int versionNumber = -1;

        if (isDatabaseOpen()) {
            String table = "";
            switch (type) {
                case 2:
                    table = "Words_Patch_Audio";
                    break;
                case 3:
                    table = "Phrases_Patch_Audio";
                    break;
            }
            String levelX = getLevelColumn(levelNo);
            // The column name from getLevelColumn is spliced into the SELECT, so the level number
            // decides which single column is read.
            Cursor levelCursor = query("Select " + levelX + " From " + table + " Where LanguageID = " + languageId);
            if (levelCursor != null) {
                if (levelCursor.getCount() > 0) {
                    levelCursor.moveToFirst();
                    versionNumber = levelCursor.getInt(0);
                }
                levelCursor.close();
            }
        }

        return versionNumber;

    }

    /**
     * Stores one level's version for an image app id, updating first and inserting only when no
     * row matched, as setPatchLevel does for audio.
     */
    public void setImageLevel(int imageAppId, int levelNo, int version) {

        if (isDatabaseOpen()) {
            String table = "Patch_Image";
            ContentValues cv = new ContentValues();
            String level = getLevelColumn(levelNo);
            cv.put(level, version);
            int update = database.update(table, cv, "AppID =? ", new String[]{String.valueOf(imageAppId)});
            if (update == 0) {
                cv.put("AppID", imageAppId);
                database.insert(table, null, cv);
            }

        }
    }

    /**
     * Returns -1 when no Patch_Image row exists for the app id; otherwise it returns the stored
     * value, which is 0 for a level never written.
     */
    public int getImageLevel(int imageAppId, int levelNo) {
        int versionNumber = -1;
        if (isDatabaseOpen()) {
            String table = "Patch_Image";
            String level = getLevelColumn(levelNo);
            Cursor versionCursor = query("Select " + level + " From " + table + " Where AppID = " + imageAppId);
            if (versionCursor != null) {
                if (versionCursor.getCount() > 0) {
                    versionCursor.moveToFirst();
                    versionNumber = versionCursor.getInt(0);
                }
                versionCursor.close();
            }


        }
        return versionNumber;
    }

    /**
     * Only levels 1 to 10 name a column; other numbers fall through the switch to the initial
     * empty string, so callers pass a level in that range.
     */
    public String getLevelColumn(int levelNo) {
        String column = "";
        switch (levelNo) {
            case 1:
                column = "level_1";
                break;
            case 2:
                column = "level_2";
                break;
            case 3:
                column = "level_3";
                break;
            case 4:
                column = "level_4";
                break;
            case 5:
                column = "level_5";
                break;
            case 6:
                column = "level_6";
                break;
            case 7:
                column = "level_7";
                break;
            case 8:
                column = "level_8";
                break;
            case 9:
                column = "level_9";
                break;
            case 10:
                column = "level_10";
                break;
        }
        return column;
    }

}
