/* Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: a plain media engine that fetches and parses the HLS playlist, keeps the player state and decodes nothing. */
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

import java.util.List;

/** Chooses the variant to play among the tracks its selector gives: the first one listed. */
public final class HlsChunkSource {
    public static final int ADAPTIVE_MODE_SPLICE = 1;

    private final List<Format> tracks;

    public HlsChunkSource(boolean isMaster, DefaultUriDataSource dataSource, HlsPlaylist playlist,
                          DefaultHlsTrackSelector trackSelector, BandwidthMeter bandwidthMeter,
                          PtsTimestampAdjusterProvider timestampAdjusterProvider, int adaptiveMode) {
        tracks = trackSelector.selectTracks(playlist);
    }

    public Format getSelectedFormat() {
        return tracks.isEmpty() ? null : tracks.get(0);
    }
}
