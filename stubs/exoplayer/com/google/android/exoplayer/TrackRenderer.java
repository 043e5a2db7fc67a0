/* Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: a plain media engine that fetches and parses the HLS playlist, keeps the player state and decodes nothing. */
package com.google.android.exoplayer;

/** Holds what it is given; the player prepares it. */
public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {
    /** Returns the format of the track it renders, or null when it has none. */
    protected MediaFormat prepare() {
        return null;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    }
}
