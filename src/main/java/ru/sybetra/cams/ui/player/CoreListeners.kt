/*
 * Callback contract for playback state changes, errors and video size changes.
 */
package ru.sybetra.cams.ui.player

interface CoreListeners {
    fun onStateChanged(playWhenReady: Boolean, playbackState: Int)
    fun onError(e: Exception)
    fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float)
}
