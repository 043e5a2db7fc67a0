/* Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: a plain media engine that fetches and parses the HLS playlist, keeps the player state and decodes nothing. */
package com.google.android.exoplayer.chunk;

/** A variant or rendition of a playlist: its URI, size (-1 where unknown) and bitrate. */
public final class Format {
    public final String id;
    public final int width;
    public final int height;
    public final int bitrate;

    public Format(String id, int width, int height, int bitrate) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
    }
}
