// Stand-in for ExoPlayer 2's DataSource (com.google.android.exoplayer, not served).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    interface Factory {

        DataSource createDataSource();
    }

    long open(DataSpec dataSpec) throws IOException;

    Uri getUri();
}
