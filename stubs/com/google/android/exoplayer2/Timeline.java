// Stand-in for ExoPlayer 2's Timeline (com.google.android.exoplayer, not served); the app only names the type.
package com.google.android.exoplayer2;

public class Timeline {

    private Timeline() {
    }
}
