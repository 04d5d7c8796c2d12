// Stand-in for ExoPlayer 2's DataSpec (com.google.android.exoplayer, not served).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DataSpec {

    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
