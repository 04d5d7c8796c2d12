package app.util;

/**
 * Relays player state changes for one sound to the owning SoundPlayer's callbacks, tagged with the
 * sound index given at construction.
 */
public class PlayerStateListener implements d.i.a.b.y.a_2 {
    public final SoundPlayer owner;
    public final int soundIndex;

    public PlayerStateListener(SoundPlayer player, int soundIndex) {
        this.owner = player;
        this.soundIndex = soundIndex;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(boolean isLoading) {

    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        // state 4 is the ended state
        if (playbackState == 4) {
            // The holder is created lazily by setListeners, so it stays null until a callback has
            // been registered.
            if (SoundPlayer.getListeners(owner) != null) {
                SoundPlayer.ListenerHolder.getCompletionListener(SoundPlayer.getListeners(owner)).onCompletion(soundIndex);
            }
        }
    }

    @Override
    public void b(int repeatMode) {

    }

    @Override
    public void a(d.i.a.b.h.B trackGroups, d.i.a.b.j.i_2 trackSelections) {

    }

    @Override
    public void a(d.i.a.b.f_2 error) {
        // Any player error is reported as an error for this listener's sound index; the error
        // details are not passed on.
        if (SoundPlayer.getListeners(owner) != null) {
            SoundPlayer.ListenerHolder.getErrorListener(SoundPlayer.getListeners(owner)).onError(soundIndex);
        }
    }

    @Override
    public void a(d.i.a.b.I timeline, Object manifest, int reason) {

    }

    @Override
    public void a(d.i.a.b.x playbackParameters) {

    }
}
