/* Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: a plain media engine that fetches and parses the HLS playlist, keeps the player state and decodes nothing. */
package com.google.android.exoplayer.hls;

import java.util.List;

/** A media playlist (its segments), or the base of a master playlist. */
public class HlsPlaylist {
    public final String baseUri;
    public final List<String> segments;

    public HlsPlaylist(String baseUri, List<String> segments) {
        this.baseUri = baseUri;
        this.segments = segments;
    }
}
