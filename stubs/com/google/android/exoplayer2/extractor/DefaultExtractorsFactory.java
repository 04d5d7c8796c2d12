// Stand-in for ExoPlayer 2's DefaultExtractorsFactory (com.google.android.exoplayer, not served).
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
