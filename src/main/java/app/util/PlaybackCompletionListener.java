/*
 * Frees a media player that finished playing and tells the sound player's completion listener
 * which playlist position ended.
 */
package app.util;

import android.media.MediaPlayer;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    private final SoundPlayer player;
    private final int playlistPosition;

    public PlaybackCompletionListener(SoundPlayer soundPlayer, int position) {
        player = soundPlayer;
        playlistPosition = position;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Released before the callback runs, so the callback must not reuse this player.
        mp.release();

        if (SoundPlayer.getListeners(player) != null) {
            SoundPlayer.ListenerHolder.getCompletionListener(SoundPlayer.getListeners(player)).onCompletion(playlistPosition);
        }
    }
}
