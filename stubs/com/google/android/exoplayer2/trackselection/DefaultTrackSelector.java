// Stand-in for ExoPlayer 2's DefaultTrackSelector (com.google.android.exoplayer, not served).
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {
}
