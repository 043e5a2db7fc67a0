/* Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: a plain media engine that fetches and parses the HLS playlist, keeps the player state and decodes nothing. */
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.chunk.Format;

import java.util.Collections;
import java.util.List;

/** A master playlist: its video variants and its separate audio renditions. */
public final class HlsMasterPlaylist extends HlsPlaylist {
    public final List<Format> variants;
    public final List<Format> audios;

    public HlsMasterPlaylist(String baseUri, List<Format> variants, List<Format> audios) {
        super(baseUri, Collections.<String>emptyList());
        this.variants = variants;
        this.audios = audios;
    }
}
