/* Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: a plain media engine that fetches and parses the HLS playlist, keeps the player state and decodes nothing. */
package com.google.android.exoplayer.hls;

import android.content.Context;

import com.google.android.exoplayer.chunk.Format;

import java.util.Collections;
import java.util.List;

/** Picks a playlist's video variants, or its audio renditions. */
public final class DefaultHlsTrackSelector {
    private final boolean audio;

    private DefaultHlsTrackSelector(boolean audio) {
        this.audio = audio;
    }

    public static DefaultHlsTrackSelector newDefaultInstance(Context context) {
        return new DefaultHlsTrackSelector(false);
    }

    public static DefaultHlsTrackSelector newAudioInstance() {
        return new DefaultHlsTrackSelector(true);
    }

    /** A media playlist is one variant of unknown size. */
    public List<Format> selectTracks(HlsPlaylist playlist) {
        if (playlist instanceof HlsMasterPlaylist) {
            HlsMasterPlaylist master = (HlsMasterPlaylist) playlist;
            return audio ? master.audios : master.variants;
        }
        return audio ? Collections.<Format>emptyList()
                : Collections.singletonList(new Format(playlist.baseUri, -1, -1, -1));
    }
}
