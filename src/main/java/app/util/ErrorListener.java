/*
 * Passes a streamPlayer error to the player's error callback, with the sound index.
 */
package app.util;

import android.media.MediaPlayer;

public class ErrorListener implements MediaPlayer.OnErrorListener {
    public final SoundPlayer owner;
    public final int index;

    public ErrorListener(SoundPlayer player, int soundIndex) {
        this.owner = player;
        this.index = soundIndex;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (SoundPlayer.getListeners(owner) != null) {
            SoundPlayer.ListenerHolder.getErrorListener(SoundPlayer.getListeners(owner)).onError(index);
        }
        // Returning false tells MediaPlayer the error was not handled, so it then calls its
        // completion listener. With CompletionListener installed, that yields onCompletion for the
        // same index 500 ms later.
        return false;
    }
}
