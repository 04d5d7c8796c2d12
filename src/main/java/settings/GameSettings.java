/*
 * Stores one flag, whether audio is focused, in a private shared-preferences file that every
 * method reaches through prefs. setAudioFocused writes the value and handleHeadsetHook flips it.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether the app's audio has the focus, as set by the media session's buttons and the audio
 * focus changes: play and a regained focus set it, pause and a transient loss clear it, and the
 * headset button toggles it.
 */
public class GameSettings {
    public static final String PREFS = "game_settings";
    public static final String AUDIO_FOCUSED = "audio_focused";

    public static void setAudioFocused(Context context, boolean focused) {
        prefs(context).edit().putBoolean(AUDIO_FOCUSED, focused).apply();
    }

    public static void handleHeadsetHook(Context context) {
        SharedPreferences prefs = prefs(context);
        // An unset flag reads as true, so the first headset press stores false. apply writes the
        // change in the background.
        prefs.edit().putBoolean(AUDIO_FOCUSED, !prefs.getBoolean(AUDIO_FOCUSED, true)).apply();
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
