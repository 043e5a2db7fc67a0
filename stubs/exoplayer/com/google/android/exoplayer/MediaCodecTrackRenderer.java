/* Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: a plain media engine that fetches and parses the HLS playlist, keeps the player state and decodes nothing. */
package com.google.android.exoplayer;

import android.media.MediaCodec;
import android.os.Handler;

/** A renderer that would decode its sources' samples with MediaCodec. */
public abstract class MediaCodecTrackRenderer extends TrackRenderer {
    public interface EventListener {
        void onDecoderInitializationError(DecoderInitializationException e);

        void onCryptoError(MediaCodec.CryptoException e);

        void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs);
    }

    public static class DecoderInitializationException extends Exception {
        public final String mimeType;
        public final boolean secureDecoderRequired;
        public final String decoderName;

        public DecoderInitializationException(String mimeType, boolean secureDecoderRequired, String decoderName, Throwable cause) {
            super(cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }

    public final CodecCounters codecCounters = new CodecCounters();
    protected final SampleSource[] sources;
    protected final Handler eventHandler;

    protected MediaCodecTrackRenderer(SampleSource[] sources, Handler eventHandler) {
        this.sources = sources;
        this.eventHandler = eventHandler;
    }

    @Override
    protected MediaFormat prepare() {
        return new MediaFormat(-1, -1);
    }
}
