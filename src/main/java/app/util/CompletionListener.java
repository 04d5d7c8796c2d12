/*
 * Handles the end of streamPlayer playback: it releases the finished MediaPlayer at once and, 500
 * ms later, reports completion through CompletionCallbackRunnable.
 */
package app.util;

import android.media.MediaPlayer;
import android.os.Handler;

public class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final SoundPlayer owner;
    public final int index;

    public CompletionListener(SoundPlayer player, int soundIndex) {
        this.owner = player;
        this.index = soundIndex;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();

        Handler handler = new Handler();
        // new Handler() binds to the calling thread's Looper, so the delayed report runs on that
        // same thread.
        handler.postDelayed(new CompletionCallbackRunnable(this), 500);
    }
}
