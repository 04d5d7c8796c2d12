/*
 * Holds the parsed logging settings in a lazily created process-wide instance and forwards level
 * changes to a LoggingLevelObserver. updateSettings parses the new JSON, persists its raw text
 * through SettingsManager and notifies the level. Null JSON clears the cached settings and
 * notifies level 0. getSettings reloads from the persisted string when nothing is cached.
 */
package d.j.e.j.logging;

import androidx.lifecycle.Observer;

import com.instabug.library.settings.SettingsManager;
import com.instabug.library.util.InstabugSDKLogger;


import org.json.JSONException;
import org.json.JSONObject;

public class LoggingSettings {
    public com.instabug.library.model.e settings;
    public Observer<Integer> levelObserver;

    public static String getTag() {
        return tag;
    }

    public static final String tag = "a";
    public static LoggingSettings instance;

    public LoggingSettings() {
        initObserver();
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static LoggingSettings getInstance() {
        if (instance == null) {
            instance = new LoggingSettings();
        }
        return instance;
    }

    public void updateSettings(JSONObject json) throws JSONException {
        if (json == null) {
            settings = null;
            notifyLevel(0);
            return;
        }

        // If parsing throws JSONException, neither the cached settings nor the persisted string
        // change.
        settings = parseSettings(json);
        SettingsManager.getInstance().setLoggingFeatureSettings(json.toString());

        if (settings != null) {
            notifyLevel(settings.b());
        }
    }

    public final void initObserver() {
        levelObserver = new LoggingLevelObserver(this);
    }

    public final com.instabug.library.model.e parseSettings(JSONObject json) throws JSONException {
        com.instabug.library.model.e settings = new com.instabug.library.model.e();
        settings.a(json);
        return settings;
    }

    public final void notifyLevel(int level) {
        // Re-creates the observer when the field is null, before notifying it.
        if (levelObserver == null) {
            initObserver();
        }
        levelObserver.onChanged(level);
    }

    public com.instabug.library.model.e getSettings() {
        try {
            // Loads only when nothing is cached and a persisted string exists; otherwise the
            // cached value, possibly null, is returned.
            if (settings == null) {
                String loggingSettings = SettingsManager.getInstance().getLoggingFeatureSettings();
                if (loggingSettings != null) {
                    settings = new com.instabug.library.model.e();
                    settings.fromJson(loggingSettings);
                }
            }
        } catch (Exception e) {
            InstabugSDKLogger.e(this, e.getMessage(), e);
        }

        return settings;
    }
}
