package app.util;

import android.media.MediaPlayer;

/**
 * Posted with the caller's delay; starts the stream player only if no later sound or release has
 * replaced it by then.
 */
public class StreamStartRunnable implements Runnable {
    public final SoundPlayer owner;
    public final MediaPlayer player;

    public StreamStartRunnable(SoundPlayer owner, MediaPlayer player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public void run() {
        if (owner.streamPlayer == player) {
            player.start();
        }
    }
}
