/*
 * Stores the user's hint counts in the user database's hints table, seeding the table from remote
 * config for a new user. Each change is recorded in preferences and uploaded.
 */
package app.progress;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.database.LearningDatabase;
import app.database.UserDataDbHelper;
import app.sync.UserDataSync;
import app.util.PreferenceStore;
import app.util.RemoteConfigReader;

public class HintsRepository {

    public void addHints(Context context, int easy, int smart) {
        LearningDatabase userDb = UserDataDbHelper.getInstance(context);
        // A call with both amounts zero does nothing. Each non-zero amount is also added to a
        // preference under type 1 for easy or 2 for smart.
        if (easy != 0 || smart != 0) {
            if (easy != 0) {
                PreferenceStore.addHintsTemp(context, 1, easy);
            }
            if (smart != 0) {
                PreferenceStore.addHintsTemp(context, 2, smart);
            }
            // getHints may first insert the seeded row, so this update then finds a row. For
            // example, 3 stored easy hints plus 2 stores 5, and crownHints is set to 0.
            int[] hints = getHints(context);
            ContentValues cv = new ContentValues();
            cv.put("easyHints", (easy + hints[0]));
            cv.put("smartHints", (smart + hints[1]));
            cv.put("crownHints", 0);
            if (userDb.update("hints", cv, (String) null, (String[]) null) == 0) {
                userDb.insert("hints", (String) null, cv);
            }
            new UserDataSync().uploadHints(context, easy, smart);
        }
    }

    public int[] getHints(Context context) {
        int[] result = new int[3];
        LearningDatabase userDb = UserDataDbHelper.getInstance(context);
        Cursor cursor = userDb.query("Select easyHints, smartHints, crownHints from hints");
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Easy hints are summed over all rows, while smart and crown keep the last
                    // row's values.
                    result[0] = result[0] + cursor.getInt(0);
                    result[1] = cursor.getInt(1);
                    result[2] = cursor.getInt(2);
                    cursor.moveToNext();
                }
            } else {
                // For an empty table the counts come from remote config and are inserted with
                // crown stored as 0, though result[2] keeps the config value.
                result = new RemoteConfigReader().getNewUserHints(context);
                ContentValues cv = new ContentValues();
                cv.put("easyHints", result[0]);
                cv.put("smartHints", result[1]);
                cv.put("crownHints", 0);
                userDb.insert("hints", (String) null, cv);
            }
            cursor.close();
        }
        return result;
    }

}
