/* Stand-in for ExoPlayer 1 (com.google.android.exoplayer), which no registry serves: a plain media engine that fetches and parses the HLS playlist, keeps the player state and decodes nothing. */
package com.google.android.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioTrack;

/** Holds the sources it would take audio from. */
public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {
    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
        void onAudioTrackInitializationError(AudioTrack.InitializationException e);

        void onAudioTrackWriteError(AudioTrack.WriteException e);

        void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);
    }

    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector, Object drmSessionManager,
                                        boolean playClearSamplesWithoutKeys, Handler eventHandler, EventListener eventListener,
                                        AudioCapabilities audioCapabilities, int streamType) {
        this(new SampleSource[] {source}, mediaCodecSelector, drmSessionManager, playClearSamplesWithoutKeys, eventHandler,
                eventListener, audioCapabilities, streamType);
    }

    public MediaCodecAudioTrackRenderer(SampleSource[] sources, MediaCodecSelector mediaCodecSelector, Object drmSessionManager,
                                        boolean playClearSamplesWithoutKeys, Handler eventHandler, EventListener eventListener,
                                        AudioCapabilities audioCapabilities, int streamType) {
        super(sources, eventHandler);
    }
}
