/* Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: a plain media engine that fetches and parses the HLS playlist, keeps the player state and decodes nothing. */
package com.google.android.exoplayer;

/** A track's format; -1 where a size is unknown. */
public final class MediaFormat {
    public final int width;
    public final int height;

    public MediaFormat(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
