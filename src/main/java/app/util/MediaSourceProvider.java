package app.util;

/**
 * Hands the player the one data source built for a single playback.
 */
public class MediaSourceProvider implements d.i.a.b.k.d_2.a_2 {
    public final SoundPlayer owner;
    public final d.i.a.b.k.g_2 source;

    public MediaSourceProvider(SoundPlayer player, d.i.a.b.k.g_2 source) {
        this.owner = player;
        this.source = source;
    }

    @Override
    public d.i.a.b.k.d_2 a() {
        return source;
    }
}
