/*
 * Handles a media player error for one playlist position: it logs the codes, drops the sound
 * player's reference to the player, and reports the position to the error listener.
 */
package app.util;

import android.media.MediaPlayer;
import android.util.Log;

public class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

    private final SoundPlayer player;
    private final int playlistPosition;

    public PlaybackErrorListener(SoundPlayer soundPlayer, int position) {
        player = soundPlayer;
        playlistPosition = position;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("+++", "onError " + what + " " + extra);

        SoundPlayer.setPlayer(player, null);

        if (SoundPlayer.getListeners(player) != null) {
            SoundPlayer.ListenerHolder.getErrorListener(SoundPlayer.getListeners(player)).onError(playlistPosition);
        }

        // Returning false tells MediaPlayer the error was not handled, so a set completion
        // listener is called afterwards as well.
        return false;
    }
}
