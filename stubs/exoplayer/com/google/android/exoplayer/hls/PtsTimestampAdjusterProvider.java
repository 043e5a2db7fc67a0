/* Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: a plain media engine that fetches and parses the HLS playlist, keeps the player state and decodes nothing. */
package com.google.android.exoplayer.hls;

/** Keeps the sources of one stream on a common timeline. */
public final class PtsTimestampAdjusterProvider {
}
