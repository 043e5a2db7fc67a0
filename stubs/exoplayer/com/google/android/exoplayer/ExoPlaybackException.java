/* Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: a plain media engine that fetches and parses the HLS playlist, keeps the player state and decodes nothing. */
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
