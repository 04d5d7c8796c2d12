/*
 * Factory that ExoPlayer's ExtractorMediaSource uses to get its data. It returns the same
 * FileDataSource, already opened by SoundPlayer, on every call instead of creating a new one.
 */
package app.util;

public class MediaSourceProvider implements com.google.android.exoplayer2.upstream.DataSource.Factory {
    public final SoundPlayer owner;
    public final com.google.android.exoplayer2.upstream.FileDataSource source;

    public MediaSourceProvider(SoundPlayer player, com.google.android.exoplayer2.upstream.FileDataSource source) {
        this.owner = player;
        this.source = source;
    }

    @Override
    public com.google.android.exoplayer2.upstream.DataSource createDataSource() {
        return source;
    }
}
