// Stand-in for ExoPlayer 2's TrackGroupArray (com.google.android.exoplayer, not served); the app only names the type.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    private TrackGroupArray() {
    }
}
