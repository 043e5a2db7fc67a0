/*
 * Plays one camera's HLS stream and lets the user step through a list of cameras, acting as the
 * PlayerView for PlayerPresenter. In start(), the camera and list are read from the intent and
 * passed to initData. The presenter later calls play() with a URL, which releases any current
 * CamsPlayer and builds a new one through preparePlayer. Lifecycle callbacks route to onShow and
 * onHidden, using onStart/onStop above API 23 and onResume/onPause otherwise. Hiding releases the
 * player unless enableBackgroundAudio is set. camsPlayerListener keeps the play/pause icon, aspect
 * ratio and error toasts in step with the player, and keys are passed to
 * KeyCompatibleMediaController so they seek.
 */
package ru.sybetra.cams.ui.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.MediaController
import android.widget.TextView
import android.widget.Toast

import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.exoplayer.AspectRatioFrameLayout
import com.google.android.exoplayer.ExoPlaybackException
import com.google.android.exoplayer.ExoPlayer
import com.google.android.exoplayer.MediaCodecTrackRenderer
import com.google.android.exoplayer.MediaCodecUtil
import com.google.android.exoplayer.drm.UnsupportedDrmException
import com.google.android.exoplayer.util.Util
import com.mikepenz.iconics.view.IconicsButton

import ru.sybetra.cams.BuildConfig
import ru.sybetra.cams.R
import ru.sybetra.cams.mvp.common.MvpAppCompatActivity
import ru.sybetra.cams.mvp.models.Camera
import ru.sybetra.cams.mvp.presenters.PlayerPresenter
import ru.sybetra.cams.mvp.views.PlayerView
import ru.sybetra.cams.ui.player.CamsPlayer
import ru.sybetra.cams.ui.player.CoreListeners
import ru.sybetra.cams.ui.player.HlsRendererBuilder
import ru.sybetra.cams.ui.traits.IErrorDialog
import ru.sybetra.cams.ui.traits.IProgressDialog

import timber.log.Timber

class PlayerActivity : MvpAppCompatActivity(), PlayerView, IProgressDialog, IErrorDialog {
    /**
     * Required by the dialog traits this class implements; it returns the activity itself.
     */
    override fun getDialogActivity(): Activity {
        return this
    }

    companion object {

        /**
         * Intent extra holding the single Camera to open; start() closes the activity when it is
         * absent.
         */
        val KEY_CURRENT_CAMERA = "key_current_camera"

        /**
         * Intent extra holding an array of Camera parcelables; start() treats a missing one as an
         * empty list.
         */
        val KEY_CAMERA_LIST = "key_camera_list"
    }

    /**
     * Assigned by the binder's setValue, so it must not be read before Moxy has bound this
     * activity.
     */
    @InjectPresenter
    lateinit var mPlayerPresenter: PlayerPresenter

    private lateinit var mediaController: MediaController

    /**
     * Lazy, so initDialog() first runs when a progress method touches the dialog.
     */
    override val dialog: ProgressDialog by lazy {
        initDialog()
    }

    /**
     * Null until play() builds one and again after releasePlayer(); the click handler and key
     * dispatch both check it.
     */
    var mPlayer: CamsPlayer? = null
    /**
     * When true, the next preparePlayer call runs prepare(). It is set for each new player and
     * after every error.
     */
    private var playerNeedsPrepare: Boolean = false

    /**
     * Set by play() before preparePlayer, which dereferences it with !!.
     */
    var contentUri: String? = null
    /**
     * While false, hiding the activity releases the player; while true it only marks the player
     * backgrounded.
     */
    var enableBackgroundAudio = false

    /**
     * Registered on each new player in preparePlayer.
     */
    val camsPlayerListener = object : CoreListeners {
        override fun onStateChanged(playWhenReady: Boolean, playbackState: Int) {
            var text = "playWhenReady=$playWhenReady, playbackState="
            when (playbackState) {
                ExoPlayer.STATE_BUFFERING -> text += "buffering"
                ExoPlayer.STATE_ENDED -> text += "ended"
                ExoPlayer.STATE_IDLE -> text += "idle"
                ExoPlayer.STATE_PREPARING -> text += "preparing"
                ExoPlayer.STATE_READY -> text += "ready"
                else -> text += "unknown"
            }

            // The pause icon shows only when both conditions hold; for example, buffering with
            // playWhenReady true still shows the play icon.
            findViewById<IconicsButton>(R.id.play_pause)
                    .setText(if (playWhenReady && playbackState == ExoPlayer.STATE_READY) "{faw-pause}" else "{faw-play}")
            Timber.d(text)
        }

        override fun onError(e: Exception) {
            var errorString: String? = null
            if (e is UnsupportedDrmException) {
                // Special case DRM failures.
                // Below API 18 every DRM failure is reported as not supported, whatever its
                // reason.
                errorString = getString(if (Util.SDK_INT < 18)
                    R.string.error_drm_not_supported
                else
                    if (e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME)
                        R.string.error_drm_unsupported_scheme
                    else
                        R.string.error_drm_unknown)
            } else if (e is ExoPlaybackException
                    && e.cause is MediaCodecTrackRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                val decoderInitializationException = e.cause as MediaCodecTrackRenderer.DecoderInitializationException
                // Without a decoder name, the message is picked from the cause in order: query
                // failure, then a secure decoder being needed, then no decoder at all. The last
                // two name the MIME type.
                if (decoderInitializationException.decoderName == null) {
                    if (decoderInitializationException.cause is MediaCodecUtil.DecoderQueryException) {
                        errorString = getString(R.string.error_querying_decoders)
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = getString(R.string.error_no_secure_decoder,
                                decoderInitializationException.mimeType)
                    } else {
                        errorString = getString(R.string.error_no_decoder,
                                decoderInitializationException.mimeType)
                    }
                } else {
                    errorString = getString(R.string.error_instantiating_decoder,
                            decoderInitializationException.decoderName)
                }
            }
            // Exceptions matching neither case produce no toast but still mark the player for a
            // new prepare.
            if (errorString != null) {
                Toast.makeText(applicationContext, errorString, Toast.LENGTH_LONG).show()
            }
            // This makes the next preparePlayer call run prepare() again on the same player.
            playerNeedsPrepare = true
        }

        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            // The shutter hides once video has a size; onHidden shows it again.
            findViewById<View>(R.id.shutter).visibility = View.GONE
            // The ratio is width times pixel ratio over height, e.g. 1280×720 with ratio 1.0 gives
            // about 1.78. A height of 0 falls back to 1 to avoid dividing by zero.
            findViewById<AspectRatioFrameLayout>(R.id.video_frame).setAspectRatio(if (height == 0) 1f else width * pixelWidthHeightRatio / height)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)

        // This subclass turns D-pad and media keys into seeks.
        mediaController = KeyCompatibleMediaController(this)
        mediaController.setAnchorView(findViewById<View>(R.id.root))

        findViewById<IconicsButton>(R.id.play_prev).setOnClickListener { mPlayerPresenter.openPrevCamera() }
        findViewById<IconicsButton>(R.id.play_next).setOnClickListener { mPlayerPresenter.openNextCamera() }
        findViewById<IconicsButton>(R.id.play_pause).setOnClickListener {
            // Without a player (token not yet come, or refused) the button does nothing.
            val player = mPlayer ?: return@setOnClickListener
            // The icon is set at once here; onStateChanged sets it again from the real state
            // later.
            if (player.isPlaying()) {
                player.pause()
                findViewById<IconicsButton>(R.id.play_pause).setText("{faw-play}")
            } else {
                player.play()
                findViewById<IconicsButton>(R.id.play_pause).setText("{faw-pause}")
            }
        }
        findViewById<Button>(R.id.close_player).setOnClickListener {
            finish()
        }
        // The button only shows when the build flag is set, but its listener is attached either
        // way.
        findViewById<Button>(R.id.email_log).visibility = if (BuildConfig.SHOW_VIDEO_DEBUG) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.email_log).setOnClickListener(EmailLogClickListener(this))
    }

    // Keys pressed on the screen go to the controller so that they seek. Back and Menu stay with
    // the activity, and without a player the controller has nothing to seek.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val ownKey = event.keyCode == KeyEvent.KEYCODE_BACK || event.keyCode == KeyEvent.KEYCODE_MENU
        // The mPlayer check also stops the controller from running before setMediaPlayer has given
        // it a control, which its dispatch dereferences with !!. Keys it does not consume fall
        // through to the default handling.
        return (mPlayer != null && !ownKey && mediaController.dispatchKeyEvent(event)) || super.dispatchKeyEvent(event)
    }

    /**
     * Without a current-camera extra the activity finishes and the presenter is never given data.
     */
    override fun start() {
        if (intent.hasExtra(KEY_CURRENT_CAMERA)) {
            val camera = intent.getParcelableExtra<Camera>(KEY_CURRENT_CAMERA)

            val cameras: List<Camera>
            if (intent.hasExtra(KEY_CAMERA_LIST)) {
                // Each element is cast to Camera, so any other parcelable type in the array
                // throws.
                cameras = intent.getParcelableArrayExtra(KEY_CAMERA_LIST).map { it as Camera }
            } else {
                cameras = emptyList()
            }

            mPlayerPresenter.initData(camera, cameras)
        } else finish()
    }

    override fun onStart() {
        super.onStart()
        // Above API 23, showing follows onStart and hiding follows onStop; at 23 or below,
        // onResume and onPause are used instead.
        if (Util.SDK_INT > 23) {
            onShow()
        }
    }

    override fun onResume() {
        super.onResume()
        if (Util.SDK_INT <= 23 || mPlayer == null) {
            onShow()
        }
    }

    /**
     * This only clears the backgrounded flag. A released player is not rebuilt here; only play()
     * builds a new one.
     */
    fun onShow() {
        if (mPlayer != null) mPlayer?.backgrounded = false
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            onHidden()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            onHidden()
        }
    }

    private fun onHidden() {
        // When released, the player must be rebuilt by a later play() call.
        if (!enableBackgroundAudio) {
            releasePlayer()
        } else {
            mPlayer?.backgrounded = true
        }
        // The shutter covers the surface while hidden, until the next video size change hides it.
        findViewById<View>(R.id.shutter).visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    /**
     * The steps run in order: create the player if absent, prepare it if flagged, attach the
     * surface, then set playWhenReady.
     */
    private fun preparePlayer(playWhenReady: Boolean) {
        if (mPlayer == null) {
            Timber.d("Player content uri = %s", contentUri!!)
            val builder = HlsRendererBuilder(this, "ru.sybetra.cams", contentUri!!)
            mPlayer = CamsPlayer(builder)
            // The listener is registered before prepare() runs below.
            mPlayer!!.listeners.add(camsPlayerListener)
            playerNeedsPrepare = true
            // Each new player's control is handed to the controller, which keeps it for seeking.
            mediaController.setMediaPlayer(mPlayer!!.playerControl)
            mediaController.isEnabled = true
        }
        // A reused player is prepared again only after onError has set the flag.
        if (playerNeedsPrepare) {
            mPlayer!!.prepare()
            playerNeedsPrepare = false
        }
        mPlayer?.setSurface(findViewById<SurfaceView>(R.id.surface_view).holder.surface)
        mPlayer?.setPlayWhenReady(playWhenReady)
    }

    private fun releasePlayer() {
        if (mPlayer != null) {
            mPlayer?.release()
            // Nulling it lets the next preparePlayer build a fresh player and makes key dispatch
            // and the play button see no player.
            mPlayer = null
        }
    }

    override fun pause() {
        throw UnsupportedOperationException("not implemented")
    }

    /**
     * Each camera switch goes through here. The current player is always discarded and a new one
     * starts playing the given URL once ready.
     */
    override fun play(camera: Camera, url: String) {
        contentUri = url

        findViewById<TextView>(R.id.camera_name).text = camera.name

        releasePlayer()
        preparePlayer(true)
    }

    override fun hideProgress() {
        hideProgressDialog()
    }

    override fun onError(msg: String) {
        // The error dialog gets an empty title; only the message is shown.
        showErrorDialog(this, "", msg)
    }

    override fun showProgress(msgId: Int) {
        showProgressDialog(msgId)
    }

    override fun hideMoveControls() {
        findViewById<IconicsButton>(R.id.play_prev).visibility = View.GONE
        findViewById<IconicsButton>(R.id.play_next).visibility = View.GONE
    }

    override fun showMoveControls() {
        findViewById<IconicsButton>(R.id.play_prev).visibility = View.VISIBLE
        findViewById<IconicsButton>(R.id.play_next).visibility = View.VISIBLE
    }

    private class KeyCompatibleMediaController(context: Context) : MediaController(context) {

        /**
         * A copy of the control set through setMediaPlayer, kept for dispatchKeyEvent.
         */
        private var playerControl: MediaController.MediaPlayerControl? = null

        override fun setMediaPlayer(playerControl: MediaController.MediaPlayerControl) {
            super.setMediaPlayer(playerControl)
            this.playerControl = playerControl
        }

        // Seeks on fast-forward/rewind and D-pad right/left keys
        override fun dispatchKeyEvent(event: KeyEvent): Boolean {
            val keyCode = event.keyCode
            // Forward seeks add 15000 ms, e.g. 60000 becomes 75000. The key is consumed on both
            // down and up, but the seek happens only on down, so one press seeks once.
            if (playerControl!!.canSeekForward() && (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    playerControl!!.seekTo(playerControl!!.currentPosition + 15000) // milliseconds
                    show()
                }
                return true
            } else if (playerControl!!.canSeekBackward() && (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // Backward seeks subtract 5000 ms, e.g. 60000 becomes 55000.
                    playerControl!!.seekTo(playerControl!!.currentPosition - 5000) // milliseconds
                    show()
                }
                return true
            }
            // Keys that do not seek, or cannot seek in that direction, get the default
            // MediaController handling.
            return super.dispatchKeyEvent(event)
        }
    }
}
