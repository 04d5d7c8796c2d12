/*
 * Persists the last sort action and last activity timestamp in the private shared preferences file
 * instabug_feature_requests, behind one shared instance. Reads return 0 when a key was never
 * written, and writes go through apply.
 */
package app.request.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.instabug.library.Instabug;

public class PrefsStore {
    public static PrefsStore instance;

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;


    public PrefsStore(Context context) {
        prefs = context.getSharedPreferences("instabug_feature_requests", Context.MODE_PRIVATE);
        // One editor is created here and reused by every setter below.
        editor = prefs.edit();
    }

    public static void init(Context context) {
        instance = new PrefsStore(context);
    }


    public static PrefsStore getInstance() {
        // Without an earlier init, the instance is built from the Instabug application context.
        // Calling init again replaces the instance.
        if (instance == null) {
            init(Instabug.getApplicationContext());
        }
        return instance;
    }


    public int getLastSortAction() {
        return prefs.getInt("last_sort_by_action", 0);
    }

    public void setLastSortAction(int lastSortAction) {
        editor.putInt("last_sort_by_action", lastSortAction);
        editor.apply();
    }


    public long getLastActivity() {
        return prefs.getLong("last_activity", 0);
    }

    public void setLastActivity(long lastActivity) {
        editor.putLong("last_activity", lastActivity);
        editor.apply();
    }

}
