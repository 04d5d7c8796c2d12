/*
 * Starts the sound player's media player for one playlist position and reports that position to
 * the start listener; if starting throws IllegalStateException, the position goes to the error
 * listener instead.
 */
package app.util;

public class MediaStartRunnable implements Runnable {

    private final SoundPlayer player;
    private final int playlistPosition;

    public MediaStartRunnable(SoundPlayer soundPlayer, int position) {
        player = soundPlayer;
        playlistPosition = position;
    }

    @Override
    public void run() {
        try {

            // The player is fetched from SoundPlayer at each use instead of being held, so a
            // reference cleared before this runs skips the start.
            if (SoundPlayer.getPlayer(player) != null) {

                SoundPlayer.getPlayer(player).start();

                if (SoundPlayer.getListeners(player) != null) {
                    SoundPlayer.ListenerHolder.getStartListener(SoundPlayer.getListeners(player)).onStart(playlistPosition);
                }
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (SoundPlayer.getListeners(player) != null) {
                SoundPlayer.ListenerHolder.getErrorListener(SoundPlayer.getListeners(player)).onError(playlistPosition);
            }
        }
    }
}
