// Stand-in for ExoPlayer 2's SimpleExoPlayer (com.google.android.exoplayer, not served). The app uses
// it only below Android 6 (it streams with MediaPlayer otherwise); this one plays nothing: once asked to
// play a prepared source it reports, on the main thread, that playback has ended.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {

    private static final int STATE_ENDED = 4;
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final List<Player.EventListener> listeners = new ArrayList<>();
    private ExtractorMediaSource source;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Ignored, unlike ExoPlayer, which changes playback speed and pitch.
     */
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        source = mediaSource;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (!playWhenReady || source == null) return;
        source = null;
        for (Player.EventListener l : new ArrayList<>(listeners)) {
            new Handler(Looper.getMainLooper()).post(() -> l.onPlayerStateChanged(true, STATE_ENDED));
        }
    }

    public long getDuration() {
        return TIME_UNSET;
    }

    public void release() {
        listeners.clear();
        source = null;
    }
}
