/* Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: a plain media engine that fetches and parses the HLS playlist, keeps the player state and decodes nothing. */
package com.google.android.exoplayer.audio;

public final class AudioTrack {
    private AudioTrack() {
    }

    public static final class InitializationException extends Exception {
        public InitializationException(String message) {
            super(message);
        }
    }

    public static final class WriteException extends Exception {
        public WriteException(String message) {
            super(message);
        }
    }
}
