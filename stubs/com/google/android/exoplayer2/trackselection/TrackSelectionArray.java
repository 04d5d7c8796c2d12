// Stand-in for ExoPlayer 2's TrackSelectionArray (com.google.android.exoplayer, not served); the app only names the type.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    private TrackSelectionArray() {
    }
}
