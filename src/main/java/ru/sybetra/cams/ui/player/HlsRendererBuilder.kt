/*
 * Fetches an HLS playlist once and, when it arrives, builds a video renderer and an audio renderer
 * and hands them to the CamsPlayer. buildRenderers creates a fresh AsyncRendererBuilder and starts
 * a one-shot playlist load that reports back on the player's main looper. The success callback
 * assembles chunk sources, sample sources and renderers that share one load control, bandwidth
 * meter and timestamp adjuster provider. The error callback forwards the IOException to
 * onRenderersError. Audio gets its own chunk source only when a master playlist lists separate
 * audio renditions; otherwise the audio renderer reads from the video sample source.
 */
package ru.sybetra.cams.ui.player

import android.content.Context
import android.media.AudioManager
import android.media.MediaCodec

import com.google.android.exoplayer.DefaultLoadControl
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer
import com.google.android.exoplayer.MediaCodecSelector
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer
import com.google.android.exoplayer.SampleSource
import com.google.android.exoplayer.TrackRenderer
import com.google.android.exoplayer.audio.AudioCapabilities
import com.google.android.exoplayer.hls.DefaultHlsTrackSelector
import com.google.android.exoplayer.hls.HlsChunkSource
import com.google.android.exoplayer.hls.HlsMasterPlaylist
import com.google.android.exoplayer.hls.HlsPlaylist
import com.google.android.exoplayer.hls.HlsPlaylistParser
import com.google.android.exoplayer.hls.HlsSampleSource
import com.google.android.exoplayer.hls.PtsTimestampAdjusterProvider
import com.google.android.exoplayer.upstream.DefaultAllocator
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer.upstream.DefaultUriDataSource
import com.google.android.exoplayer.util.ManifestFetcher

import java.io.IOException

class HlsRendererBuilder(val context: Context, val userAgent: String, val url: String) : RendererBuilder {

    /**
     * Only the builder from the latest buildRenderers call is kept, so cancel reaches that one
     * alone.
     */
    private var currentAsyncBuilder: AsyncRendererBuilder? = null

    override fun buildRenderers(player: CamsPlayer) {
        currentAsyncBuilder = AsyncRendererBuilder(context, userAgent, url, player)
        currentAsyncBuilder!!.init()
    }

    override fun cancel() {
        // Canceling does not stop the load; it sets a flag so that either callback returns without
        // touching the player.
        currentAsyncBuilder?.cancel()
        currentAsyncBuilder = null
    }

    private class AsyncRendererBuilder(private val context: Context, private val userAgent: String, url: String, private val player: CamsPlayer) : ManifestFetcher.ManifestCallback<HlsPlaylist> {

        private val playlistFetcher: ManifestFetcher<HlsPlaylist>
        private var canceled: Boolean = false

        init
        {
            val parser = HlsPlaylistParser()
            // The playlist data source has no bandwidth meter, so the playlist download is not
            // counted by the meter created in onSingleManifest.
            playlistFetcher = ManifestFetcher(url, DefaultUriDataSource(context, userAgent), parser)
        }

        fun init() {
            // Loads the playlist once and calls onSingleManifest or onSingleManifestError back on
            // the player's main looper.
            playlistFetcher.singleLoad(player.mainHandler.looper, this)
        }

        fun cancel() {
            canceled = true
        }

        override fun onSingleManifestError(e: IOException) {
            if (canceled) {
                return
            }

            player.onRenderersError(e)
        }

        override fun onSingleManifest(manifest: HlsPlaylist) {
            if (canceled) {
                return
            }

            val mainHandler = player.mainHandler
            // Video and audio sample sources share this load control, so both draw buffer memory
            // from one allocator of 64 KiB segments.
            val loadControl = DefaultLoadControl(DefaultAllocator(BUFFER_SEGMENT_SIZE))
            val bandwidthMeter = DefaultBandwidthMeter()
            val timestampAdjusterProvider = PtsTimestampAdjusterProvider()

            // A plain media playlist leaves this false, because only a master playlist is checked
            // for audio renditions.
            var haveAudios = false
            if (manifest is HlsMasterPlaylist) {
                haveAudios = !manifest.audios.isEmpty()
            }

            // Build the video and audio renderers.
            var dataSource = DefaultUriDataSource(context, bandwidthMeter, userAgent)
            // The shared bandwidth meter drives the default track selector's choice among video
            // variants, and switches between variants use splice mode.
            val videoChunkSource = HlsChunkSource(true, dataSource, manifest, DefaultHlsTrackSelector.newDefaultInstance(context), bandwidthMeter, timestampAdjusterProvider, HlsChunkSource.ADAPTIVE_MODE_SPLICE)
            // Buffer budget is 254 × 65,536 = 16,646,144 bytes.
            val videoSampleSource = HlsSampleSource(videoChunkSource, loadControl, MAIN_BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE, mainHandler, player.hlsSampleSourceListener, CamsPlayer.TYPE_VIDEO)
            // In this library's constructor, 5000 is the allowed joining time in milliseconds and
            // 50 is the dropped-frame count that triggers a listener report.
            val videoRenderer = MediaCodecVideoTrackRenderer(context, videoSampleSource, MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000L, mainHandler, player.mcvtrListener, 50)

            var audioRenderer: MediaCodecAudioTrackRenderer
            if (haveAudios) {
                // A separate data source keeps audio chunk loads off the video loader's
                // connection.
                dataSource = DefaultUriDataSource(context, bandwidthMeter, userAgent)
                val audioChunkSource = HlsChunkSource(false, dataSource, manifest, DefaultHlsTrackSelector.newAudioInstance(), bandwidthMeter, timestampAdjusterProvider, HlsChunkSource.ADAPTIVE_MODE_SPLICE)
                // Audio buffer budget is 54 × 65,536 = 3,538,944 bytes.
                val audioSampleSource = HlsSampleSource(audioChunkSource, loadControl, AUDIO_BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE, mainHandler, player.hlsSampleSourceListener, CamsPlayer.TYPE_AUDIO)
                // Both sample sources are passed, so the audio renderer can take its audio track
                // from either the video segments or the separate rendition.
                audioRenderer = MediaCodecAudioTrackRenderer(arrayOf<SampleSource>(videoSampleSource, audioSampleSource), MediaCodecSelector.DEFAULT, null, true, player.mainHandler, player.mcatrListener, AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC)
            } else {
                // With no separate renditions, audio can only come from tracks muxed into the
                // video segments.
                audioRenderer = MediaCodecAudioTrackRenderer(videoSampleSource, MediaCodecSelector.DEFAULT, null, true, player.mainHandler, player.mcatrListener, AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC)
            }

            // Slots are indexed by the player's TYPE_ constants; any slot other than video and
            // audio stays null.
            val renderers = arrayOfNulls<TrackRenderer>(CamsPlayer.RENDERER_COUNT)
            renderers[CamsPlayer.TYPE_VIDEO] = videoRenderer
            renderers[CamsPlayer.TYPE_AUDIO] = audioRenderer
            // The bandwidth meter passed here is the same one that guided variant selection.
            player.onRenderers(renderers, bandwidthMeter)
        }
    }

    companion object {
        private val MAIN_BUFFER_SEGMENTS = 254
        private val AUDIO_BUFFER_SEGMENTS = 54
        private val TEXT_BUFFER_SEGMENTS = 2
        /**
         * Each buffer segment is 65,536 bytes; the buffer sizes above are segment counts
         * multiplied by this.
         */
        private val BUFFER_SEGMENT_SIZE = 64 * 1024
    }
}
