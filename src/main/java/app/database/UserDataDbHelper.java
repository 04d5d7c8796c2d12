/*
 * Opens a per-user progress database and a fixed languages_user_data.db through lazily built
 * singletons, and holds the schema upgrades that bring either one to version 14. onUpgrade first
 * records the old version in PreferenceStore. It then runs one of four starting branches chosen by
 * that version, and falls through a chain of cumulative steps, so an older database gets every
 * later change. The steps rebuild tables by copying them through temporary backups, add columns
 * and tables, and finally move settings from the userSettings table into PreferenceStore, some of
 * them keyed per course.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.model3.Preferences;
import app.util.AppUtils;
import app.util.PreferenceStore;

public class UserDataDbHelper extends LearningDatabase {

    //instances
    public static UserDataDbHelper instance, languagesInstance;

    /**
     * Public, so any name and version can be passed, but only helpers built by the two factories
     * below are cached and closed by closeInstances.
     */
    public UserDataDbHelper(Context context, String DATABASE_NAME, Integer DATABASE_VERSION)
    {
        super(context, DATABASE_NAME, DATABASE_VERSION);
    }

    /**
     * Builds the helper on the first call only, naming the file by whatever PreferenceStore
     * reports as the current user database at that moment. Later calls return the cached object
     * even if that preference has changed, until closeInstances clears it.
     */
    public static synchronized UserDataDbHelper getInstance(Context context)
    {
        if(instance == null) {
            String dbName = PreferenceStore.getCurrentUserDb(context);
            Log.d("vfejnrvenvre", "initislize DataBase: " + dbName);
            instance = new UserDataDbHelper(context, dbName, 14);
        }

        return instance;
    }

    public static synchronized UserDataDbHelper getLanguagesInstance(Context context)
    {
        if(languagesInstance == null) {
            // The file name is fixed and the version is the same 14, so this database goes through
            // the same onUpgrade chain as the per-user one.
            languagesInstance = new UserDataDbHelper(context, "languages_user_data.db", 14);
        }

        return languagesInstance;
    }

    /**
     * Closes each cached helper only if it is present and sets it to null, so a second call does
     * nothing and the next getInstance reads the current user database name again.
     */
    public static void closeInstances(){
        if(instance != null){
            instance.close();
            instance = null;
        }

        if(languagesInstance != null){
            languagesInstance.close();
            languagesInstance = null;
        }
    }

    /**
     * The four exclusive branches only cover versions up to 6, while each later if is independent.
     * Example from version 4: it adds the columns, the privacy column and inAppDuration, then
     * levelProgress and OldPhrases (<=9), dashboardProgress (<=10), stressMarks (<=11), the
     * settings move (<=12) and the keyboard copy (<=13). From 7 to 9 only the steps from
     * createLevelProgressTable on run; from 13 only updateKeyboardSetting runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int currentVersion, int newVersion) {
        // The version is stored before any step runs, so it is recorded even if a later step
        // throws.
        PreferenceStore.setLastDbVersion(contextRef.get(), currentVersion);
        // Versions 2 and 3 replace userSettings with an empty table instead, so all of their
        // stored settings rows are dropped.
        if(currentVersion == 1){
            migrateFromVersionOne(db);
            addNotificationAndProgressColumns(db);
            addPrivacyColumn(db);
            createInAppDurationTable(db);
        }
        else if(currentVersion < 4){
            recreateUserSettings(db);
            addNotificationAndProgressColumns(db);
            addPrivacyColumn(db);
            createInAppDurationTable(db);
        }
        else if(currentVersion == 4){
            addNotificationAndProgressColumns(db);
            addPrivacyColumn(db);
            createInAppDurationTable(db);
        }
        else if(currentVersion == 5 || currentVersion == 6){
            migrateInAppDuration(db);
            addPrivacyColumn(db);
        }
        if(currentVersion <= 9){
            createLevelProgressTable(db);
            createOldPhrasesTable(db);
        }
        if(currentVersion <= 10){
            createDashboardProgressTable(db);
        }
        if(currentVersion <= 11){
            addStressMarksColumn(db);
        }
        // Its query reads stressMarks and userDataPrivacy; if either column is missing, the
        // exception is swallowed inside and no setting is moved.
        if(currentVersion <= 12){
            migrateSettingsToPrefs(db);
        }
        // When both steps apply, this one runs after migrateSettingsToPrefs, so the kb value it
        // writes is the one that is kept.
        if(currentVersion <= 13){
            updateKeyboardSetting();
        }
    }

    public final void createInAppDurationTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS inAppDuration ( id INTEGER primary key autoincrement, courseID INTEGER, day NUMERIC DEFAULT (0), duration NUMERIC DEFAULT (0), sync INTEGER DEFAULT (0));");
    }

    /**
     * Issues one UPDATE per row it reads, matching by the old value. Rows that share a value are
     * all changed by the first UPDATE, so a later UPDATE for the same value has nothing left to
     * change. An SQLException ends the loop and is ignored.
     */
    public final void migrateInAppDuration(SQLiteDatabase db) {
        try{
            String columnTimestamp = "day";

            Cursor dateCursor = db.rawQuery("Select day from inAppDuration", null);
            if(dateCursor != null){
                if(dateCursor.getCount() > 0){
                    dateCursor.moveToFirst();
                    while (!dateCursor.isAfterLast()) {
                        long ts = dateCursor.getLong(0);
                        // The values are spliced in as numbers: if truncateToDay2 gave 1000 for
                        // 1234, the statement would read "Update inAppDuration set day = 1000
                        // where day = 1234".
                        String truncatedUpdate = "Update inAppDuration set " + columnTimestamp + " = " + AppUtils.truncateToDay2(ts) + " where "  + columnTimestamp + " = " + ts;
                        db.execSQL(truncatedUpdate);
                        dateCursor.moveToNext();
                    }
                }
                dateCursor.close();
            }
        }catch (SQLException e) {}
    }

    /**
     * Catches nothing, so any failing statement aborts the whole upgrade. The order matters:
     * flowers are summed and hint columns copied out before earnings and userSettings are rebuilt
     * without those columns.
     */
    public final void migrateFromVersionOne(SQLiteDatabase db) {
        Log.d("dataBaseMigration", "current Version = " + 1);

        //phrases and dictionary
        db.execSQL("Update progressWords Set changed = 1 ");
        db.execSQL("Update progressPhrases Set changed = 1 ");
        db.execSQL("Update progressWords Set timestamp = 0 ");
        db.execSQL("Update progressPhrases Set timestamp = 0 ");

        //abc
        String alphabetCreate = "CREATE TABLE IF NOT EXISTS progressAbc " +
                "(id INTEGER primary key autoincrement, languageID integer, TopicID integer, SubtopicID integer, " +
                "GameID integer, GameType integer, Progress decimal, DataTime integer, changed integer default(1));";
        db.execSQL(alphabetCreate);

        // Copies every alphabet row with changed forced to 1. The old table is dropped right after
        // the copy.
        String query = "Insert into progressAbc (languageID, TopicID, SubtopicID, GameID, GameType, Progress, DataTime, changed) " +
                "Select languageID, TopicID, SubtopicID, GameID, GameType, Progress, DataTime, 1 FROM progressAlphabet";
        db.execSQL(query);

        db.execSQL("Drop Table progressAlphabet");

        //get flowers
        String flowersQuery = "Select SUM(flowers) from earnings";
        // SUM always returns exactly one row, which holds NULL when earnings is empty, so the
        // getCount check passes even then.
        Cursor cursor = db.rawQuery(flowersQuery, null);
        if(cursor != null){
            if(cursor.getCount() > 0){
                cursor.moveToFirst();

                PreferenceStore.setFlowers(contextRef.get(), cursor.getInt(0));
            }

            cursor.close();
        }

        //rework earnings
        String tempCreate = "CREATE TEMPORARY TABLE earnings_backup (" +
                " id integer primary key autoincrement,"
                + " courseID integer,"
                + " appID integer,"
                + " bees integer);";
        // Rebuilds earnings by copying it through a temporary table. The backup maps languageID
        // into courseID and gives every row appID 2, and the table is recreated without a flowers
        // column.
        db.execSQL(tempCreate);
        db.execSQL("INSERT INTO earnings_backup SELECT id, languageID, 2, bees FROM earnings;");
        db.execSQL("DROP TABLE earnings;");

        String createNew = "CREATE TABLE IF NOT EXISTS earnings (" +
                " id integer primary key autoincrement,"
                + " courseID integer,"
                + " appID integer,"
                + " bees integer);";
        db.execSQL(createNew);
        db.execSQL("INSERT INTO earnings SELECT id, courseID, appID, bees FROM earnings_backup;");
        db.execSQL("DROP TABLE earnings_backup;");

        // Must run before userSettings is rebuilt, because the new table has no easyHints,
        // smartHints or crownHints columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS hints as select id, easyHints, smartHints, crownHints from userSettings");

        //rework userSettings
        String table = AppUtils.isUserDataDatabase(contextRef.get()) ? "userSettings" : "languages_user_data.userSettings";

        // The table is plain userSettings when AppUtils.isUserDataDatabase is true, and
        // languages_user_data.userSettings otherwise. The backup name stays unqualified because
        // the backup is a TEMPORARY table.
        String backup = "userSettings_backup";

        String tempCreate2 = "CREATE TEMPORARY TABLE " + backup + " (" +
                " id integer primary key autoincrement,"
                + " sound integer,"
                + " speechRate float,"
                + " goal integer,"
                + " child integer,"
                + " imageQuality integer,"
                + " learnArticles integer,"
                + " keyboard integer,"
                + " userFbLike integer);";
        db.execSQL(tempCreate2);
        db.execSQL("INSERT INTO " + backup + " SELECT id, sound, speechRate, goal, child, imageQuality, learnArticles, keyboard, userFbLike FROM " + table + ";");
        db.execSQL("DROP TABLE " + table + ";");

        String createNew2 = "CREATE TABLE IF NOT EXISTS " + table + " (" +
                " id integer primary key autoincrement,"
                + " sound integer,"
                + " speechRate float,"
                + " goal integer,"
                + " child integer,"
                + " imageQuality integer,"
                + " learnArticles integer,"
                + " justToSpeak integer,"
                + " transliteration integer,"
                + " keyboard integer,"
                + " userFbLike integer);";
        db.execSQL(createNew2);
        // INSERT ... SELECT is positional, so the two literal 0 values fill justToSpeak and
        // transliteration only because they sit between learnArticles and keyboard.
        db.execSQL("INSERT INTO " + table + " SELECT id, sound, speechRate, goal, child, imageQuality, learnArticles, "
                + " " + 0 + ", "
                + " " + 0 + ", "
                + "keyboard, userFbLike FROM " + backup + ";");
        db.execSQL("DROP TABLE " + backup + ";");
    }

    /**
     * Failures of both the DROP and the CREATE are swallowed, so a missing table is not an error.
     * No rows are put back, so a later migrateSettingsToPrefs finds zero rows and writes nothing.
     */
    public final void createUserSettingsTable(SQLiteDatabase db) {
        String table = "userSettings";

        try{
            db.execSQL("DROP TABLE " + table);
        }catch (SQLException e){}

        try{
            String createNew2 = "CREATE TABLE IF NOT EXISTS " + table + " (" +
                    " id integer primary key autoincrement,"
                    + " sound INTEGER DEFAULT (1),"
                    + " speechRate FLOAT DEFAULT (0.6),"
                    + " goal INTEGER DEFAULT (1),"
                    + " child INTEGER DEFAULT (0),"
                    + " imageQuality INTEGER DEFAULT (1),"
                    + " learnArticles INTEGER DEFAULT (0),"
                    + " justToSpeak INTEGER DEFAULT (0),"
                    + " transliteration INTEGER DEFAULT (0),"
                    + " keyboard INTEGER DEFAULT (0),"
                    + " userFbLike INTEGER DEFAULT (-1));";

            db.execSQL(createNew2);
        }catch (SQLException e){}
    }

    public final void recreateUserSettings(SQLiteDatabase db) {
        createUserSettingsTable(db);
    }

    /**
     * Nothing is caught here, so a column that already exists makes ALTER TABLE throw and fails
     * the upgrade. The NOT NULL question column needs its non-null default for SQLite to accept
     * the ALTER.
     */
    public final void addNotificationAndProgressColumns(SQLiteDatabase db) {
        //notifications
        String queryNotifications = "ALTER TABLE Notifications ADD COLUMN language" +
                " INTEGER DEFAULT (0)";
        db.execSQL(queryNotifications);

        queryNotifications = "ALTER TABLE Notifications ADD COLUMN question" +
                " TEXT NOT NULL DEFAULT ''";
        db.execSQL(queryNotifications);

        //progressWords
        String queryWords = "ALTER TABLE progressWords ADD COLUMN isKnow INTEGER DEFAULT (0)";
        db.execSQL(queryWords);

        queryWords = "ALTER TABLE progressWords ADD COLUMN knowEd NUMERIC DEFAULT (0)";
        db.execSQL(queryWords);

        queryWords = "ALTER TABLE progressWords ADD COLUMN learnedDay NUMERIC DEFAULT (0)";
        db.execSQL(queryWords);

        //progressPhrases
        String queryPhrase = "ALTER TABLE progressPhrases ADD COLUMN isKnow INTEGER DEFAULT (0)";
        db.execSQL(queryPhrase);

        queryPhrase = "ALTER TABLE progressPhrases ADD COLUMN knowEd NUMERIC DEFAULT (0)";
        db.execSQL(queryPhrase);

        queryPhrase = "ALTER TABLE progressPhrases ADD COLUMN learnedDay NUMERIC DEFAULT (0)";
        db.execSQL(queryPhrase);

        // Only rows with a nonzero activityState and a positive activityCycle get learnedDay. All
        // other rows keep the default of 0 added above.
        db.execSQL("Update progressWords set learnedDay = " +
                "activityCorrectAnswerDate where activityState != 0" +
                " and activityCycle > 0");
        db.execSQL("Update progressPhrases set learnedDay = " +
                "activityCorrectAnswerDate where activityState != 0" +
                " and activityCycle > 0");
    }

    /**
     * Although this is an instance method, it closes both static helpers, not only this one.
     */
    public void releaseInstances() {
        closeInstances();
    }

    /**
     * A repeated run on a table that already has the column throws an SQLException, which is
     * swallowed here, as it is in addStressMarksColumn.
     */
    public final void addPrivacyColumn(SQLiteDatabase db) {
        try{
            String query = "ALTER TABLE userSettings ADD COLUMN userDataPrivacy" +
                    " INTEGER DEFAULT (0)";
            db.execSQL(query);
        }catch (SQLException e){}
    }

    public final void addStressMarksColumn(SQLiteDatabase db) {
        try{
            String query = "ALTER TABLE userSettings ADD COLUMN stressMarks" +
                    " INTEGER DEFAULT (0)";
            db.execSQL(query);
        }catch (SQLException e){}
    }

    /**
     * Repeating this step changes nothing, because of IF NOT EXISTS; the same holds for the two
     * steps below. Both level and type have no default, so inserts must supply them.
     */
    public final void createLevelProgressTable(SQLiteDatabase db) {
        String createLevelProgressTable = "CREATE TABLE IF NOT EXISTS levelProgress ( " +
                "id INTEGER primary key autoincrement, " +
                "course INTEGER DEFAULT (0), " +
                "app INTEGER DEFAULT (0), " +
                "level TEXT NOT NULL, " +
                "type TEXT NOT NULL, " +
                "progress FLOAT);";
        db.execSQL(createLevelProgressTable);
    }

    public final void createDashboardProgressTable(SQLiteDatabase db) {
        String createDashboardProgressTable = "CREATE TABLE IF NOT EXISTS dashboardProgress ( " +
                "id INTEGER primary key autoincrement, " +
                "courseId INTEGER DEFAULT (0), " +
                "appId INTEGER DEFAULT (0), " +
                "topicId INTEGER DEFAULT (0), " +
                "subtopicId INTEGER DEFAULT (0), " +
                "type INTEGER DEFAULT (0), " +
                "progress FLOAT DEFAULT (0));";
        db.execSQL(createDashboardProgressTable);
    }

    public final void createOldPhrasesTable(SQLiteDatabase db) {
        String createOldPhrasesTable = "CREATE TABLE IF NOT EXISTS OldPhrases ( " +
                "id INTEGER primary key autoincrement, " +
                "courseID INTEGER DEFAULT (0), " +
                "lastTimestamp NUMERIC DEFAULT (0), " +
                "status INTEGER DEFAULT (0));";
        db.execSQL(createOldPhrasesTable);
    }

    /**
     * Reads only the first userSettings row, and an empty table writes nothing. Any exception is
     * swallowed, so a failure partway leaves only some settings written.
     */
    public final void migrateSettingsToPrefs(SQLiteDatabase db) {
        try{
            String table = "userSettings";

            String SQL_GET_SETTINGS = "Select " +
                    "sound, " +
                    "speechRate, " +
                    "goal, " +
                    "child, " +
                    "imageQuality, " +
                    "learnArticles, " +
                    "justToSpeak, " +
                    "stressMarks, " +
                    "transliteration, " +
                    "keyboard, " +
                    "userFbLike, " +
                    "userDataPrivacy" +
                    " from " + table;

            Cursor cursor = db.rawQuery(SQL_GET_SETTINGS, null);
            if (cursor != null){
                if(cursor.getCount() > 0){
                    cursor.moveToFirst();


                    // The arguments follow the query's column order, indexes 0 to 11, plus a
                    // trailing 0 that no column supplies.
                    Preferences preferences = new Preferences(
                            cursor.getInt(0),
                            cursor.getFloat(1),
                            cursor.getInt(2),
                            cursor.getInt(3),
                            cursor.getInt(4),
                            cursor.getInt(5),
                            cursor.getInt(6),
                            cursor.getInt(7),
                            cursor.getInt(8),
                            cursor.getInt(9),
                            cursor.getInt(10),
                            cursor.getInt(11),
                            0
                    );

                    // Course-level keys are scoped by this id, so they are stored only for the
                    // course that is current during the upgrade.
                    int wordsCourseID = AppUtils.getLanguageId(contextRef.get());

                    //save
                    PreferenceStore.setSetting(contextRef.get(), "so", cursor.getInt(0));
                    // The value under so comes straight from column 0; every other value is taken
                    // from the Preferences object built above.
                    PreferenceStore.setSetting(contextRef.get(), "sr", preferences.getSpeed());

                    PreferenceStore.setSetting(contextRef.get(), "ch", preferences.getChapter());

                    PreferenceStore.setSettingForLevel(contextRef.get(), wordsCourseID, "la", preferences.getLanguage());
                    PreferenceStore.setSettingForLevel(contextRef.get(), wordsCourseID, "js", preferences.getJavascript());
                    PreferenceStore.setSettingForLevel(contextRef.get(), wordsCourseID, "sm", preferences.getSmoothing());
                    PreferenceStore.setSettingForLevel(contextRef.get(), wordsCourseID, "tr", preferences.getTransition(contextRef.get()));
                    PreferenceStore.setSettingForLevel(contextRef.get(), wordsCourseID, "kb", preferences.getKeyboard());

                    PreferenceStore.setSetting(contextRef.get(), "fs", preferences.getFontSize());
                    PreferenceStore.setSetting(contextRef.get(), "dp", preferences.getPadding());
                }

                cursor.close();
            }
        }catch (Exception e){

        }
    }

    /**
     * Touches no table; it copies the global keyboard setting into the kb key for the current
     * language id.
     */
    public final void updateKeyboardSetting() {
        //store the keyboard setting for the current course
        int keyboardValue = PreferenceStore.getKeyboardSetting(contextRef.get());
        PreferenceStore.setSettingForLevel(contextRef.get(), AppUtils.getLanguageId(contextRef.get()), "kb", keyboardValue);
    }
}
