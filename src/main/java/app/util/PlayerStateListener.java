/*
 * Bridges ExoPlayer events for one sound to the SoundPlayer callbacks. Reaching the ended state
 * reports onCompletion, and a playback error reports onError, both with the sound index given at
 * construction. The other events are ignored.
 */
package app.util;

public class PlayerStateListener implements com.google.android.exoplayer2.Player.EventListener {
    public final SoundPlayer owner;
    public final int soundIndex;

    public PlayerStateListener(SoundPlayer player, int soundIndex) {
        this.owner = player;
        this.soundIndex = soundIndex;
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // state 4 is the ended state
        if (playbackState == 4) {
            // Listeners stay null until SoundPlayer.setListeners is called; before that, both
            // events are dropped.
            if (SoundPlayer.getListeners(owner) != null) {
                SoundPlayer.ListenerHolder.getCompletionListener(SoundPlayer.getListeners(owner)).onCompletion(soundIndex);
            }
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
        if (SoundPlayer.getListeners(owner) != null) {
            SoundPlayer.ListenerHolder.getErrorListener(SoundPlayer.getListeners(owner)).onError(soundIndex);
        }
    }

    @Override
    public void onTimelineChanged(com.google.android.exoplayer2.Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters playbackParameters) {

    }
}
