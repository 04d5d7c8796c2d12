/*
 * Watches content changes through a ContentObserver and, on each change, tells a listener whether
 * the music stream is loud enough to count as audible. The Handler passed in decides which thread
 * onChange runs on.
 */
package app.util;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

public class VolumeObserver
extends ContentObserver {
    public AudioManager audioManager;
    public VolumeListener listener;

    public VolumeObserver(Context context, Handler handler, VolumeListener volumeListener) {
        super(handler);
        this.audioManager = (AudioManager)context.getSystemService("audio");
        this.listener = volumeListener;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return false;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (this.listener != null) {
            // audible when the music stream is above 10% of its maximum
            float volume = this.audioManager.getStreamVolume(3);
            float maxVolume = this.audioManager.getStreamMaxVolume(3);
            // Both values are floats, so the division is fractional. For example, volume 1 of max
            // 15 gives about 0.067 and is reported as not audible, while 2 of 15 gives about 0.133
            // and is audible.
            boolean audible = volume / maxVolume > 0.1f;
            this.listener.onVolumeChanged(audible);
        }
    }

    public static interface VolumeListener {
        public void onVolumeChanged(boolean audible);
    }

}
