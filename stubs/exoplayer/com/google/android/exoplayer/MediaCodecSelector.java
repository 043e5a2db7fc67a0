/* Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: a plain media engine that fetches and parses the HLS playlist, keeps the player state and decodes nothing. */
package com.google.android.exoplayer;

/** Chooses the decoder for a format. */
public interface MediaCodecSelector {
    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
