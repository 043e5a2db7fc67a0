/*
 * Callback contract for lower-level failures during loading, DRM sessions, decoder and audio track
 * setup, audio writes and renderer initialization, plus audio underrun reports.
 */
package ru.sybetra.cams.ui.player

import android.media.MediaCodec

import com.google.android.exoplayer.MediaCodecTrackRenderer
import com.google.android.exoplayer.audio.AudioTrack

import java.io.IOException

interface InternalErrorListener {
    fun onLoadError(sourceId: Int, e: IOException)
    fun onDrmSessionManagerError(e: Exception)
    fun onDecoderInitializationError(e: MediaCodecTrackRenderer.DecoderInitializationException)
    fun onCryptoError(e: MediaCodec.CryptoException)
    fun onAudioTrackInitializationError(e: AudioTrack.InitializationException)
    fun onAudioTrackWriteError(e: AudioTrack.WriteException)
    /**
     * Reports the audio buffer size in bytes and in milliseconds, and the time since data was last
     * fed.
     */
    fun onAudioTrackUnderrun(bufferSize: Int, bufferSizeMs: Long, elapsedSinceLastFeedMs: Long)
    fun onRendererInitializationError(e: Exception)
}
