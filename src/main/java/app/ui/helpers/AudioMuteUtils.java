/*
 * Static helpers that set the device microphone mute state through the system AudioManager, and
 * check whether RECORD_AUDIO is granted for the current tracked activity.
 */
package app.ui.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import com.instabug.library.tracking.InstabugInternalTrackingDelegate;

public class AudioMuteUtils {

    public static void muteMicrophone(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // The audio mode is reset to normal before the mute flag is touched, so both helpers also
        // move the device out of any call or communication mode.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        // The flag is written only when it differs, so repeated calls do nothing more.
        if (!audioManager.isMicrophoneMute()) {
            audioManager.setMicrophoneMute(true);
        }
    }

    public static void unmuteMicrophone(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        audioManager.setMode(AudioManager.MODE_NORMAL);
        if (audioManager.isMicrophoneMute()) {
            audioManager.setMicrophoneMute(false);
        }
    }

    public static boolean hasRecordAudioPermission() {
        // With no current activity, the permission check is skipped and the result is false.
        Activity activity = InstabugInternalTrackingDelegate.getInstance().getCurrentActivity();
        return activity != null && androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
