// Stand-in for ExoPlayer 2's ExoPlaybackException (com.google.android.exoplayer, not served); the app only names the type.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    private ExoPlaybackException() {
    }
}
