// Stand-in for ExoPlayer 2's ExtractorMediaSource (com.google.android.exoplayer, not served): the
// media a SimpleExoPlayer stand-in is prepared with.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource {

    private final Uri uri;

    /**
     * Ignores everything but the uri.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
                                Handler eventHandler, Object eventListener) {
        this.uri = uri;
    }
}
