/* Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: a plain media engine that fetches and parses the HLS playlist, keeps the player state and decodes nothing. */
package com.google.android.exoplayer.hls;

import android.os.Handler;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.chunk.Format;

import java.io.IOException;

/** The samples of one chunk source; here only the format of its chosen variant. */
public final class HlsSampleSource implements SampleSource {
    public interface EventListener {
        void onLoadStarted(int sourceId, long length, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs);

        void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format, long mediaStartTimeMs,
                             long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs);

        void onLoadCanceled(int sourceId, long bytesLoaded);

        void onLoadError(int sourceId, IOException e);

        void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs);

        void onDownstreamFormatChanged(int sourceId, Format format, int trigger, long mediaTimeMs);
    }

    private final HlsChunkSource chunkSource;

    public HlsSampleSource(HlsChunkSource chunkSource, DefaultLoadControl loadControl, int bufferSizeContribution,
                           Handler eventHandler, EventListener eventListener, int eventSourceId) {
        this.chunkSource = chunkSource;
    }

    public Format getFormat() {
        return chunkSource.getSelectedFormat();
    }
}
