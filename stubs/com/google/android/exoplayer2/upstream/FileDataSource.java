// Stand-in for ExoPlayer 2's FileDataSource (com.google.android.exoplayer, not served): opens a local
// file and gives its length.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileDataSource implements DataSource {

    private Uri uri;

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        File file = new File(dataSpec.uri.getPath());
        // Throws FileNotFoundException itself, where ExoPlayer wraps the failure in
        // FileDataSourceException.
        if (!file.isFile()) throw new FileNotFoundException(dataSpec.uri.toString());
        uri = dataSpec.uri;
        return file.length();
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
