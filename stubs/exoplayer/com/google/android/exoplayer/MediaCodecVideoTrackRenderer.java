/* Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: a plain media engine that fetches and parses the HLS playlist, keeps the player state and decodes nothing. */
package com.google.android.exoplayer;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.hls.HlsSampleSource;

/** Holds the surface it is sent and reports the size of its source's chosen variant. */
public class MediaCodecVideoTrackRenderer extends MediaCodecTrackRenderer {
    public static final int MSG_SET_SURFACE = 1;

    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
        void onDroppedFrames(int count, long elapsed);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onDrawnToSurface(Surface surface);
    }

    private final EventListener eventListener;
    private Surface surface;

    public MediaCodecVideoTrackRenderer(Context context, SampleSource source, MediaCodecSelector mediaCodecSelector,
                                        int videoScalingMode, long allowedJoiningTimeMs, Handler eventHandler,
                                        EventListener eventListener, int maxDroppedFrameCountToNotify) {
        super(new SampleSource[] {source}, eventHandler);
        this.eventListener = eventListener;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_SURFACE) surface = (Surface) message;
    }

    @Override
    protected MediaFormat prepare() {
        Format format = sources[0] instanceof HlsSampleSource ? ((HlsSampleSource) sources[0]).getFormat() : null;
        if (format == null || format.width <= 0 || format.height <= 0) return super.prepare();
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(() -> eventListener.onVideoSizeChanged(format.width, format.height, 0, 1f));
        }
        return new MediaFormat(format.width, format.height);
    }
}
