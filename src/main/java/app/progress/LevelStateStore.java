/*
 * Reads and writes per-level progress states in the LevelsState table, keyed by language, app,
 * group and level id. State 2 counts as completed in these queries, and 1 or 2 as started. The
 * read path rewrites raw values: a missing row reads as 0, needNormalState maps 4 to 5, otherwise
 * started non-default levels read as 4, and available languages in app 1 lift 0 to 5. Several
 * checks count only completed levels whose id is at most the smaller of two AppUtils limits. Each
 * method fetches the database itself and returns a default when it is null.
 */
package app.progress;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.util.AppUtils;
import app.util.PreferenceStore;

import java.util.ArrayList;

public class LevelStateStore
{
    public Context context;

    public LevelStateStore(Context _context)
    {
        context = _context;
    }


    // Every level in state 3 is put back to state 5
    public void resetLevelsState()
    {
        LearningDatabase database = UserDataDbHelper.getLanguagesInstance(context);
        if (database != null)
        {
            String table = "LevelsState";
            String whereClause = "State =? ";

            ContentValues cv = new ContentValues();
            cv.put("State", 5);

            String[] whereArgs = new String[]{String.valueOf(3)};

            // Applies to every language, app and group at once, since the where clause tests only
            // State.
            database.update(table, cv, whereClause, whereArgs);
        }
    }

    public void updateLevelState(int languageID, int appID, int groupID, int levelID, int state)
    {
        // State 1 is written only when at least two completed levels in range exist in the group;
        // otherwise the call returns without writing. For example, with one completed level in
        // range, setting state 1 is dropped. Other states are written unconditionally.
        if (state == 1)
        {
            if (hasLessThanTwoCompleted(languageID, appID, groupID))
                return;
        }
        setLevelState(languageID, appID, groupID, levelID,state);
    }

    /**
     * Counts completed rows of the group whose LevelID is at most minId. A null database or cursor
     * counts as zero, so the method returns true.
     */
    public final boolean hasLessThanTwoCompleted(int languageID, int appID, int groupID)
    {
        int completedWords = 0;
        LearningDatabase database = UserDataDbHelper.getLanguagesInstance(context);
        if (database != null)
        {
            int lastLevelID = AppUtils.getDescriptorParam(context, appID, languageID);
            int uiLanguage = AppUtils.getParamId(context, appID, AppUtils.getUiLanguageId(context));

            // For example, limits 8 and 5 give minId 5, so a completed level 6 is not counted.
            int minId = Math.min(lastLevelID, uiLanguage);
            String query="Select LevelID from LevelsState Where LanguageID = "+languageID+" AND AppID = "+appID+" AND GroupID = "+groupID+" AND State = 2";
            Cursor cursor = database.query(query);
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        int level = cursor.getInt(0);
                        if(level <= minId)
                            completedWords++;
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }

        // For example, completed levels 1, 3 and 9 with minId 5 count as 2, so the result is
        // false.
        return completedWords < 2;
    }

    /**
     * Writes level 1 of app 1, group 1 for the language directly, bypassing the state 1 check in
     * updateLevelState.
     */
    public void setFirstLevelState(int languageID, int state)
    {
        setLevelState(languageID, 1, 1, 1, state);
    }


    /**
     * Counts the same way as hasLessThanTwoCompleted but is true only when no completed level lies
     * in range; isLevelAvailable uses it to open only the default level.
     */
    public final boolean hasNoCompletedLevels(int languageID, int appID, int groupID)
    {
        int completedWords = 0;
        LearningDatabase database = UserDataDbHelper.getLanguagesInstance(context);
        if (database != null)
        {
            int descriptorParam = AppUtils.getDescriptorParam(context, appID, languageID);
            int uiLanguageID = AppUtils.getUiLanguageId(context);
            int paramId = AppUtils.getParamId(context, appID, uiLanguageID);

            int minId = Math.min(descriptorParam, paramId);
            String query="Select LevelID from LevelsState Where LanguageID = "+languageID+" AND AppID = "+appID+" AND GroupID = "+groupID+" AND State = 2";
            Cursor cursor = database.query(query);
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        int level = cursor.getInt(0);
                        if(level <= minId)
                            completedWords++;
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }
        return (completedWords == 0);
    }

    // Updates the row of the level, inserting it when it does not exist yet
    public void setLevelState(int languageID, int appID, int groupID, int levelID, int state)
    {
        LearningDatabase database = UserDataDbHelper.getLanguagesInstance(context);
        if (database != null)
        {
            String whereClause = "LanguageID=? AND AppID=? AND GroupID=? AND LevelID=?";
            String[] whereArgs = new String[]{String.valueOf(languageID), String.valueOf(appID), String.valueOf(groupID), String.valueOf(levelID)};
            String table = "LevelsState";

            ContentValues cv = new ContentValues();
            cv.put("LanguageID", languageID);
            cv.put("AppID", appID);
            cv.put("GroupID", groupID);
            cv.put("LevelID", levelID);
            cv.put("State", state);

            // update returns the number of changed rows. 0 means no row matches the four keys, so
            // the same values, keys included, are inserted.
            int result = database.update(table, cv, whereClause, whereArgs);
            if (result == 0)
            {
                database.insert(table, null, cv);
            }
        }
    }

    /**
     * Returns every stored level of the language and app across all groups as raw states, without
     * the read-time mapping of getGroupLevelState. The list is empty when the database or cursor
     * is missing.
     */
    public ArrayList<LevelEntry> getLevelStates(int languageID, int appID)
    {
        ArrayList<LevelEntry> levels = new ArrayList<>();
        LearningDatabase database = UserDataDbHelper.getLanguagesInstance(context);
        if (database != null)
        {
            String query = "Select LevelID, State from LevelsState Where LanguageID = "+languageID+" and AppID = "+appID;
            Cursor cursor = database.query(query);
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        int id = cursor.getInt(0);
                        int state = cursor.getInt(1);
                        levels.add(new LevelEntry(id, state));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }
        return levels;
    }

    /**
     * True when at least one level of the app and language is in state 2. Note that the app id
     * comes first and the language id second.
     */
    public Boolean hasCompletedLevels(int appID, int mainLanguageID)
    {
        boolean completed = false;
        LearningDatabase database = UserDataDbHelper.getLanguagesInstance(context);
        if (database != null)
        {
            String query = "Select Count(*) from LevelsState Where State = 2 AND LanguageID = " + mainLanguageID + " AND AppID = " + appID;
            Cursor cursor = database.query(query);
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    int count = cursor.getInt(0);
                    if (count > 0)
                    {
                        completed = true;
                    }
                }
                cursor.close();
            }
        }
        return completed;
    }

    /**
     * Reads level 1 of app 1, group 1, the same row that setFirstLevelState writes.
     */
    public int getLevelState(int languageID, boolean needNormalState)
    {
        return getGroupLevelState(languageID, 1, 1, 1, needNormalState);
    }

    public int getGroupLevelState(int languageID, int appID, int groupID, int levelID, boolean needNormalState)
    {
        // Stays 0 when no row exists or the database is unavailable, and that 0 still goes through
        // the mapping below.
        int state = 0;
        LearningDatabase database = UserDataDbHelper.getLanguagesInstance(context);
        if (database != null)
        {
            StringBuilder builder = new StringBuilder();
            builder.append("Select State from LevelsState Where LanguageID = ").append(languageID);
            builder.append(" AND AppID = ").append(appID);
            builder.append(" AND GroupID = ").append(groupID);
            builder.append(" AND LevelID = ").append(levelID);

            Cursor cursor = database.query(builder.toString());
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    state = cursor.getInt(0);
                }
                cursor.close();
            }
        }

        // For example, level 3 stored as 2, with a default level of 1 and needNormalState false,
        // returns 4; with needNormalState true, a stored 4 returns 5.
        if (needNormalState)
        {
            if (state == 4)
                state = 5;
        } else
        {
            if (((state == 2) || (state == 1)) && (levelID != AppUtils.getDefaultLevel(context, appID)))
                state = 4;
        }

        // For app 1 only, a state of 0 becomes 5 when the language is available, whatever
        // needNormalState is.
        if (appID == 1)
        {
            boolean languageAvailable = AppUtils.isLanguageAvailable(context, languageID);
            if (languageAvailable)
            {
                if (state == 0)
                    state = 5;
            }
        }

        return state;
    }

    public boolean isLevelAvailable(int languageID, int appID, int groupID, int levelID, boolean needNormalState)
    {
        boolean completed = false;
        LearningDatabase database = UserDataDbHelper.getLanguagesInstance(context);
        if (database != null)
        {
            StringBuilder builder = new StringBuilder();
            builder.append("Select * from LevelsState Where LanguageID = ").append(languageID);
            builder.append(" AND AppID = ").append(appID);
            builder.append(" AND GroupID = ").append(groupID);
            builder.append(" AND LevelID = ").append(levelID);
            builder.append(" AND State = 2");

            Cursor cursor = database.query(builder.toString());
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    completed = true;
                }
                cursor.close();
            }
        }

        // Without needNormalState, or when the group has no completed level in range, only the
        // app's default level is available and the query result is ignored. Otherwise availability
        // means the exact level is completed: with level 2 completed in range, level 2 gives true
        // and level 3 gives false.
        if (!needNormalState || hasNoCompletedLevels(languageID, appID, groupID))
        {
            return (levelID == AppUtils.getDefaultLevel(context, appID));
        } else
            return completed;
    }

    public Boolean hasStartedLevel(int appID, int level)
    {
        // Level 1 counts as started whenever the save-images preference is set, without a database
        // lookup.
        if (level == 1)
        {
            boolean saveData = PreferenceStore.isSaveImagesInDevices(context);
            if (saveData) return true;
        }

        boolean completed = false;
        LearningDatabase database = UserDataDbHelper.getLanguagesInstance(context);
        if (database != null)
        {
            // Matches the level in any language and group of the app; a single row in state 1 or 2
            // is enough.
            String query = "Select State from LevelsState Where AppID = " + appID + " AND LevelID = " + level;
            Cursor cursor = database.query(query);
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        int state = cursor.getInt(0);
                        if (state == 1 || state == 2)
                            completed = true;

                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }
        return completed;

    }

    public boolean isGroupCompleted(int languageID, int appID, int groupID)
    {
        // Starts true, so a group without rows, or a missing database, counts as completed; any
        // row in a state other than 2 makes it false.
        boolean allCompleted = true;
        LearningDatabase database = UserDataDbHelper.getLanguagesInstance(context);
        if (database != null)
        {
            StringBuilder builder = new StringBuilder();
            builder.append("Select State from LevelsState Where LanguageID = ").append(languageID);
            builder.append(" AND AppID = ").append(appID);
            builder.append(" AND GroupID = ").append(groupID);

            Cursor cursor = database.query(builder.toString());
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        int state = cursor.getInt(0);

                        if (state != 2)
                            allCompleted = false;

                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }
        return allCompleted;
    }

    // Comma separated ids of the completed levels, or the default level when there are none
    public String getCompletedLevelIds(int appID)
    {
        // The language id is taken from the last course in CourseRepository, not from a parameter.
        CourseRepository repository = new CourseRepository(context);
        int courseId = repository.getLastCourseId();

        String completedIds ="";
        LearningDatabase database = UserDataDbHelper.getLanguagesInstance(context);
        if (database != null)
        {
            int descriptorParam = AppUtils.getDescriptorParam(context, appID, courseId);
            int uiLanguageID = AppUtils.getUiLanguageId(context);
            int paramId = AppUtils.getParamId(context, appID, uiLanguageID);

            int minId = Math.min(descriptorParam, paramId);
            // Unlike the counting methods, this query spans every group of the app.
            String query="Select LevelID from LevelsState Where LanguageID = "+courseId+" AND AppID = "+appID+" AND State = 2";
            Cursor cursor = database.query(query);
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        int level = cursor.getInt(0);
                        if(level <= minId) {
                            completedIds = completedIds + level + ",";
                        }
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        }
        // Drops the trailing comma; for example, levels 1, 2 and 4 give 1,2,4.
        if (completedIds.endsWith(",")) {
            completedIds = completedIds.substring(0, completedIds.length() - 1);
        }
        // With nothing completed in range, the result is the default level alone, so it is never
        // empty.
        if (completedIds.isEmpty()) {
            completedIds = String.valueOf(AppUtils.getDefaultLevel(context, appID));
        }
        return completedIds;
    }

    /**
     * Holds one level id and its raw state as read by getLevelStates. As a non-static inner class,
     * it needs a LevelStateStore instance to be created.
     */
    public class LevelEntry
    {
        public int levelId;
        public int state;

        public LevelEntry(int id, int st)
        {
            levelId = id;
            state = st;
        }

        public int getLevelId()
        {
            return levelId;
        }

        public int getState()
        {
            return state;
        }
    }
}
