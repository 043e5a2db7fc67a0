/*
 * Wraps a four-slot ExoPlayer whose renderers arrive later from a RendererBuilder, and passes its
 * state changes, video size changes and errors on to the registered CoreListeners. Calling
 * prepare() marks the renderers as being built and hands this object to the builder. The builder
 * then calls onRenderers, which prepares the player, or onRenderersError, which resets to idle.
 * The output Surface is kept here and sent to the video renderer as a player message whenever it
 * changes or renderers appear. Load, decoder and renderer errors are logged and paint the surface
 * black through a short-lived EGL context.
 */
package ru.sybetra.cams.ui.player

import android.media.MediaCodec
import android.opengl.GLES20
import android.os.Handler
import android.os.Looper
import android.view.Surface

import com.google.android.exoplayer.CodecCounters
import com.google.android.exoplayer.DummyTrackRenderer
import com.google.android.exoplayer.ExoPlaybackException
import com.google.android.exoplayer.ExoPlayer
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer
import com.google.android.exoplayer.MediaCodecTrackRenderer
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer
import com.google.android.exoplayer.MediaFormat
import com.google.android.exoplayer.TrackRenderer
import com.google.android.exoplayer.audio.AudioTrack
import com.google.android.exoplayer.chunk.Format
import com.google.android.exoplayer.hls.HlsSampleSource
import com.google.android.exoplayer.upstream.BandwidthMeter
import com.google.android.exoplayer.util.PlayerControl

import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext

import timber.log.Timber

/**
 * The constructor must run on a thread with a Looper, because init creates a Handler bound to the
 * calling thread.
 */
class CamsPlayer(val rendererBuilder: RendererBuilder) {

    /**
     * Setting true saves the selected video track, disables video and waits until the renderer has
     * dropped the surface. Setting false restores the saved index but not the surface, so
     * setSurface must be called again before video shows.
     */
    var backgrounded = false
        set(value: Boolean) {
            // Without this guard, setting true twice would save TRACK_DISABLED over the real track
            // on the second call, and restoring would leave video off.
            if (field != value) {
                field = value

                if (field) {
                    videoTrackToRestore = getSelectedTrack(CamsPlayer.TYPE_VIDEO)
                    setSelectedTrack(CamsPlayer.TYPE_VIDEO, CamsPlayer.TRACK_DISABLED)
                    blockingClearSurface()
                } else {
                    setSelectedTrack(CamsPlayer.TYPE_VIDEO, videoTrackToRestore)
                }
            }
        }

    /**
     * Copy-on-write lets a listener be added or removed while a forEach below is still notifying
     * the others.
     */
    val listeners = CopyOnWriteArrayList<CoreListeners>()

    val exoplayerListener = object : ExoPlayer.Listener {
        override fun onPlayerError(error: ExoPlaybackException?) {
            // Going back to idle means the next prepare() skips player.stop(), which it calls only
            // for built renderers.
            rendererBuildingState = RENDERER_BUILDING_STATE_IDLE
            listeners.forEach {
                it.onError(error as Exception)
            }
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // The raw arguments are not used; the state is read again through playbackState, so a
            // player IDLE is still reported as PREPARING while renderers are being built.
            maybeReportPlayerState()
        }

        override fun onPlayWhenReadyCommitted() { }
    }

    /**
     * Of the video renderer events, only size changes reach the outside listeners. Crypto and
     * decoder-init errors go to the internal logger, and the other events are ignored.
     */
    val mcvtrListener = object : MediaCodecVideoTrackRenderer.EventListener {
        override fun onDrawnToSurface(surface: Surface?) { }

        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            listeners.forEach {
                it.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio)
            }
        }

        override fun onCryptoError(e: MediaCodec.CryptoException?) {
            internalErrorListener.onCryptoError(e!!)
        }

        override fun onDroppedFrames(count: Int, elapsed: Long) { }

        override fun onDecoderInitializationError(e: MediaCodecTrackRenderer.DecoderInitializationException?) {
            internalErrorListener.onDecoderInitializationError(e!!)
        }

        override fun onDecoderInitialized(decoderName: String?, elapsedRealtimeMs: Long, initializationDurationMs: Long) { }
    }

    /**
     * Each audio error and each underrun goes only to the internal logger; no CoreListener hears
     * of them.
     */
    val mcatrListener = object : MediaCodecAudioTrackRenderer.EventListener {
        override fun onAudioTrackInitializationError(e: AudioTrack.InitializationException?) {
            internalErrorListener.onAudioTrackInitializationError(e!!)
        }

        override fun onAudioTrackUnderrun(bufferSize: Int, bufferSizeMs: Long, elapsedSinceLastFeedMs: Long) {
            internalErrorListener.onAudioTrackUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs)
        }

        override fun onAudioTrackWriteError(e: AudioTrack.WriteException?) {
            internalErrorListener.onAudioTrackWriteError(e!!)
        }

        override fun onCryptoError(e: MediaCodec.CryptoException?) {
            internalErrorListener.onCryptoError(e!!)
        }

        override fun onDecoderInitializationError(e: MediaCodecTrackRenderer.DecoderInitializationException?) {
            internalErrorListener.onDecoderInitializationError(e!!)
        }

        override fun onDecoderInitialized(decoderName: String?, elapsedRealtimeMs: Long, initializationDurationMs: Long) { }
    }

    /**
     * From HLS loading, only load errors are acted on; they are logged and the surface is cleared.
     */
    val hlsSampleSourceListener = object : HlsSampleSource.EventListener {
        override fun onDownstreamFormatChanged(sourceId: Int, format: Format?, trigger: Int, mediaTimeMs: Long) { }

        override fun onLoadCanceled(sourceId: Int, bytesLoaded: Long) { }

        override fun onLoadCompleted(sourceId: Int, bytesLoaded: Long, type: Int, trigger: Int, format: Format?, mediaStartTimeMs: Long, mediaEndTimeMs: Long, elapsedRealtimeMs: Long, loadDurationMs: Long) { }

        override fun onLoadError(sourceId: Int, e: IOException?) {
            internalErrorListener.onLoadError(sourceId, e!!)
        }

        override fun onLoadStarted(sourceId: Int, length: Long, type: Int, trigger: Int, format: Format?, mediaStartTimeMs: Long, mediaEndTimeMs: Long) { }

        override fun onUpstreamDiscarded(sourceId: Int, mediaStartTimeMs: Long, mediaEndTimeMs: Long) { }
    }

    companion object {
        /**
         * Passed as a track index, it turns that renderer type off; TRACK_DEFAULT selects the
         * first track.
         */
        val TRACK_DISABLED = -1
        val TRACK_DEFAULT = 0

        /**
         * The TYPE_ constants are the slot indices 0 to 3 in the renderer array, so the array has
         * RENDERER_COUNT entries.
         */
        val RENDERER_COUNT = 4
        val TYPE_VIDEO = 0
        val TYPE_AUDIO = 1
        val TYPE_TEXT = 2
        val TYPE_METADATA = 3

        val STATE_IDLE = ExoPlayer.STATE_IDLE
        val STATE_PREPARING = ExoPlayer.STATE_PREPARING
        val STATE_BUFFERING = ExoPlayer.STATE_BUFFERING
        val STATE_READY = ExoPlayer.STATE_READY
        val STATE_ENDED = ExoPlayer.STATE_ENDED

        /**
         * Tracks the asynchronous renderer build, separately from ExoPlayer's own playback state.
         */
        private val RENDERER_BUILDING_STATE_IDLE = 1
        private val RENDERER_BUILDING_STATE_BUILDING = 2
        private val RENDERER_BUILDING_STATE_BUILT = 3
    }

    private val player: ExoPlayer
    val mainHandler: Handler
    val playerControl: PlayerControl

    var surface: Surface? = null
        private set
    /**
     * Starts at 0, the same value as TRACK_DEFAULT, so un-backgrounding before any backgrounding
     * selects the first video track.
     */
    private var videoTrackToRestore: Int = 0

    private var videoFormat: Format? = null
    private var videoRenderer: TrackRenderer? = null
    private var codecCounters: CodecCounters? = null
    private var bandwidthMeter: BandwidthMeter? = null

    private var rendererBuildingState: Int = 0
    /**
     * Seeded in init with STATE_IDLE and false, so listeners hear nothing until the state first
     * differs from that.
     */
    private var lastReportedPlaybackState: Int = 0
    private var lastReportedPlayWhenReady: Boolean = false

    /**
     * All of these log through Timber. Only the load, decoder, DRM and renderer-build errors also
     * black out the surface; the audio and crypto errors are only logged.
     */
    private val internalErrorListener = object : InternalErrorListener {
        override fun onAudioTrackInitializationError(e: AudioTrack.InitializationException) {
            Timber.w("Internal error onAudioTrackInitializationError: %s", e)
        }

        override fun onAudioTrackUnderrun(bufferSize: Int, bufferSizeMs: Long, elapsedSinceLastFeedMs: Long) {
            Timber.w("Internal error: audioTrackUnderrun")
        }

        override fun onAudioTrackWriteError(e: AudioTrack.WriteException) {
            Timber.w("Internal error onAudioTrackWriteError: %s", e)
        }

        override fun onCryptoError(e: MediaCodec.CryptoException) {
            Timber.w("Internal error onCryptoError: %s", e)
        }

        override fun onDecoderInitializationError(e: MediaCodecTrackRenderer.DecoderInitializationException) {
            Timber.w("Internal error onDecoderInitializationError: %s", e)
            clearSurface()
        }

        override fun onDrmSessionManagerError(e: Exception) {
            Timber.w("Internal error onDrmSessionManagerError: %s", e)
            clearSurface()
        }

        override fun onLoadError(sourceId: Int, e: IOException) {
            Timber.w("Internal error onLoadError: %s", e)
            clearSurface()
        }

        override fun onRendererInitializationError(e: Exception) {
            Timber.w("Internal error onRendererInitializationError: %s", e)
            clearSurface()
        }
    }

    init {
        mainHandler = Handler()
        // Makes an ExoPlayer with four renderer slots that needs 1000 ms buffered to start and
        // 5000 ms to resume after a rebuffer.
        player = ExoPlayer.Factory.newInstance(RENDERER_COUNT, 1000, 5000)
        playerControl = PlayerControl(player)
        lastReportedPlaybackState = STATE_IDLE
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE

        player.addListener(exoplayerListener)
        // Text is disabled before any renderers exist, so the text slot never plays unless it is
        // selected later.
        player.setSelectedTrack(TYPE_TEXT, TRACK_DISABLED)
    }

    fun getTrackCount(type: Int): Int {
        return player.getTrackCount(type)
    }

    fun getTrackFormat(type: Int, index: Int): MediaFormat {
        return player.getTrackFormat(type, index)
    }

    fun getSelectedTrack(type: Int): Int {
        return player.getSelectedTrack(type)
    }

    fun setSelectedTrack(type: Int, index: Int) {
        player.setSelectedTrack(type, index)
    }

    /**
     * Does not wait; if renderers are not built yet, pushSurface does nothing, and onRenderers
     * later sends the stored surface.
     */
    fun setSurface(surface: Surface) {
        this.surface = surface
        pushSurface(false)
    }

    /**
     * Waits until the playback thread has handled the null surface, so when it returns the
     * renderer no longer draws to the old one.
     */
    fun blockingClearSurface() {
        this.surface = null
        pushSurface(true)
    }

    fun prepare() {
        // Stops the player only if an earlier build succeeded; after an error or before the first
        // build, the player has nothing to stop.
        if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILT) player.stop()

        // Asks the builder to drop any build still in progress before a new one starts, and
        // forgets the old video renderer so surface pushes pause until new renderers arrive.
        rendererBuilder.cancel()
        videoFormat = null
        videoRenderer = null
        rendererBuildingState = RENDERER_BUILDING_STATE_BUILDING
        // The building state makes playbackState return STATE_PREPARING here, so listeners see
        // PREPARING before the build starts.
        maybeReportPlayerState()
        rendererBuilder.buildRenderers(this)
    }

    /**
     * The array must hold at least RENDERER_COUNT entries; empty slots get a DummyTrackRenderer,
     * so the player is always prepared with four non-null renderers.
     */
    internal fun onRenderers(renderers: Array<TrackRenderer?>, bandwidthMeter: BandwidthMeter) {
        for (i in 0..RENDERER_COUNT - 1)
            if (renderers[i] == null) renderers[i] = DummyTrackRenderer()

        // After the fill, the video slot is never null, so the let block always runs. Counters
        // come from the video renderer if it is MediaCodec-based, otherwise from audio, otherwise
        // null. Example: a dummy video slot with a MediaCodec audio renderer gives the audio
        // counters.
        videoRenderer = renderers[TYPE_VIDEO]
        codecCounters = videoRenderer?.let {
            if (it is MediaCodecTrackRenderer)
                it.codecCounters
            else if (renderers[TYPE_AUDIO] is MediaCodecTrackRenderer)
                (renderers[TYPE_AUDIO] as MediaCodecTrackRenderer).codecCounters
            else
                null
        }
        this.bandwidthMeter = bandwidthMeter

        // Sends any surface set while building, before prepare, so the video renderer gets it with
        // the player.
        pushSurface(false)
        player.prepare(*renderers)
        // Marked built only after player.prepare; until the player leaves IDLE, playbackState
        // still returns PREPARING.
        rendererBuildingState = RENDERER_BUILDING_STATE_BUILT
    }

    /**
     * Logs and clears the surface, then tells listeners. It resets to idle and reports again, so
     * listeners see the change away from PREPARING.
     */
    internal fun onRenderersError(e: Exception) {
        internalErrorListener.onRendererInitializationError(e)
        listeners.forEach {
            it.onError(e)
        }
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE
        maybeReportPlayerState()
    }

    fun setPlayWhenReady(playWhenReady: Boolean) = player.setPlayWhenReady(playWhenReady)

    fun seekTo(positionMs: Long) = player.seekTo(positionMs)

    fun play() = player.setPlayWhenReady(true)

    fun pause() = player.setPlayWhenReady(false)

    /**
     * Returns the play-when-ready flag only, so it is true while buffering or while renderers are
     * still being built.
     */
    fun isPlaying(): Boolean {
        return playWhenReady
    }

    // Paints the current surface black through a short-lived GLES 2 context
    fun clearSurface() {
        // Does nothing after blockingClearSurface or release, because both set surface to null.
        if (surface == null) return

        val egl = EGLContext.getEGL() as EGL10
        val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
        egl.eglInitialize(display, null)

        val attribList = intArrayOf(
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, 4, // EGL_OPENGL_ES2_BIT
                EGL10.EGL_NONE, 0,
                EGL10.EGL_NONE)
        // Asks for at most one matching config and uses the first slot of the result.
        val configs = arrayOfNulls<EGLConfig>(1)
        val numConfigs = IntArray(1)
        egl.eglChooseConfig(display, attribList, configs, configs.size, numConfigs)
        val config = configs[0]

        // 0x3098 is EGL_CONTEXT_CLIENT_VERSION
        val context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, intArrayOf(0x3098, 2, EGL10.EGL_NONE))
        // Attaches EGL to the same Android Surface the video renderer draws into.
        val eglSurface = egl.eglCreateWindowSurface(display, config, surface, intArrayOf(EGL10.EGL_NONE))

        egl.eglMakeCurrent(display, eglSurface, eglSurface, context)
        // Clears to opaque black, then the swap shows that frame on the surface.
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        egl.eglSwapBuffers(display, eglSurface)
        // Tears down in reverse order, releasing the window surface first so the Surface is not
        // left connected to this EGL context.
        egl.eglDestroySurface(display, eglSurface)
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
        egl.eglDestroyContext(display, context)
        egl.eglTerminate(display)
    }

    /**
     * Drops the surface without pushing it, then releases the ExoPlayer; later calls on this
     * object go to a released player.
     */
    fun release() {
        rendererBuilder.cancel()
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE
        surface = null
        player.release()
    }

    /**
     * Example: while building it gives PREPARING whatever the player reports. Once built with the
     * player still IDLE it also gives PREPARING. Otherwise it gives the player's own state, such
     * as BUFFERING or READY.
     */
    val playbackState: Int
        get() {
            if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILDING) return STATE_PREPARING
            val playerState = player.playbackState
            // Renderers are built but the player has not left the idle state yet
            return if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILT && playerState == STATE_IDLE) STATE_PREPARING else playerState
        }

    val playWhenReady: Boolean
        get() = player.playWhenReady

    /**
     * Exposes the player's playback thread looper inside the module, for example to the renderer
     * builder.
     */
    internal val playbackLooper: Looper
        get() = player.playbackLooper

    /**
     * Tells listeners only when the pair differs from the last report. Example: two calls that
     * both read (true, READY) notify once.
     */
    private fun maybeReportPlayerState() {
        var playWhenReady = player.playWhenReady
        var playbackState = playbackState
        if (lastReportedPlayWhenReady != playWhenReady || lastReportedPlaybackState != playbackState) {
            listeners.forEach {
                it.onStateChanged(playWhenReady, playbackState)
            }
            lastReportedPlayWhenReady = playWhenReady
            lastReportedPlaybackState = playbackState
        }
    }

    /**
     * Returns early until onRenderers has set videoRenderer. Either way, MSG_SET_SURFACE is
     * handled on the playback thread; the blocking form waits for it, the other only queues it.
     */
    private fun pushSurface(blockForSurfacePush: Boolean) {
        if (videoRenderer == null) return

        if (blockForSurfacePush) {
            player.blockingSendMessage(
                    videoRenderer!!, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE,
                    surface)
        } else {
            player.sendMessage(
                    videoRenderer!!, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE,
                    surface)
        }
    }
}
