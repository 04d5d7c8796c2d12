/*
 * Starts ExoPlayer playback once the caller's delay has passed. The player is read at run time, so
 * a player released meanwhile is skipped and a newer one is started instead.
 */
package app.util;

public class DelayedPlayerStart implements Runnable {
    public final SoundPlayer owner;

    public DelayedPlayerStart(SoundPlayer player) {
        this.owner = player;
    }

    @Override
    public void run() {
        if (SoundPlayer.getExoPlayer(owner) != null) {
            SoundPlayer.getExoPlayer(owner).setPlayWhenReady(true);
        }
    }
}
