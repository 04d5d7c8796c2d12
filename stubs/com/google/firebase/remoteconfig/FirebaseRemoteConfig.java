// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served; fetching needs
// Google's servers). As a config server it serves the values of stubs/remote-config.json (the system
// property "norvotix.remoteconfig" names another file), a JSON object of keys and their values. A
// fetch reads the file and activates its values, kept under the app's files dir
// (firebase-stand-in/remoteconfig/activated.json); it reports true when they differ from the values
// activated before, and fails when the file can't be read. A key with no activated value reads "".
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Object app;
    private final File file;
    private JSONObject activated = new JSONObject();

    private FirebaseRemoteConfig(Object app, File file) {
        this.app = app;
        this.file = file;
        try {
            if (file != null && file.exists()) activated = new JSONObject(read(file));
        } catch (Exception ignored) {
            // an unreadable file leaves nothing activated
        }
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        Object app = null;
        try {
            app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception ignored) {
        }
        // A different current application gets a new instance with its own file.
        if (instance == null || instance.app != app) {
            File file = null;
            if (app instanceof Context) {
                File dir = new File(((Context) app).getFilesDir(), "firebase-stand-in/remoteconfig");
                dir.mkdirs();
                file = new File(dir, "activated.json");
            }
            instance = new FirebaseRemoteConfig(app, file);
        }
        return instance;
    }

    /**
     * Settings are ignored, so no minimum fetch interval ever delays a fetch.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        try {
            JSONObject fetched = new JSONObject(read(new File(System.getProperty("norvotix.remoteconfig", "stubs/remote-config.json"))));
            if (fetched.toString().equals(activated.toString())) return Tasks.forResult(false);
            activated = fetched;
            if (file != null) Files.write(file.toPath(), fetched.toString().getBytes(StandardCharsets.UTF_8));
            return Tasks.forResult(true);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public synchronized String getString(String key) {
        return activated.isNull(key) ? "" : String.valueOf(activated.opt(key));
    }

    private static String read(File file) throws java.io.IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
