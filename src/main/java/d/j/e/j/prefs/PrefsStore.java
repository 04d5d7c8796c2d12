/*
 * Reads and writes string and long values in one named private SharedPreferences file, which is
 * looked up by name on every call.
 */
package d.j.e.j.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public final Context context;
    public final String prefsName;

    public PrefsStore(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    public String getString(final String key) {
        // A missing key returns null.
        return getString(key, null);
    }

    public void putString(final String key, final String value) {
        // apply updates the in-memory values at once and writes to disk asynchronously, so no
        // write error is reported to the caller.
        final SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public long getLong(final String key) {
        // A missing key reads as 0, so a stored 0 and an absent key look the same.
        return getLong(key, 0l);
    }

    public void putLong(final String key, long value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public long getLong(final String key, long defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getLong(key, defaultValue);
    }

    public String getString(final String key, final String defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }

}
