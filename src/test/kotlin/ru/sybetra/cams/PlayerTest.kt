/*
 * Exercises PlayerActivity against the test server's streams: opening from the tree, a refused
 * token and a failing playlist, wrapping previous and next, play, pause and seek keys, release on
 * stop and the log button. open logs in, puts the current camera and the list into the intent and
 * runs the activity up to resume, returning the controller so a test can drive later lifecycle
 * steps. awaitPlaying idles the looper until the camera's playlist address is set, the player is
 * ready and the button shows pause.
 */
package ru.sybetra.cams

import android.content.Intent
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.exoplayer.ExoPlayer
import com.mikepenz.fontawesome_typeface_library.FontAwesome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import ru.sybetra.cams.mvp.models.Camera
import ru.sybetra.cams.ui.activity.MainActivity
import ru.sybetra.cams.ui.activity.PlayerActivity
import ru.sybetra.cams.ui.fragments.QuartersListFragment
import ru.sybetra.cams.utils.EmailLog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSurfaceViewWithSurface::class])
class PlayerTest {
    /**
     * The north quarter's cameras for ivanov, in tree order; the first test checks the intent's
     * list against them.
     */
    private val cameras = arrayOf(Camera("Подъезд 1", "1001"), Camera("Подъезд 2", "1002"), Camera("Двор", "1003"))

    private fun open(current: Camera, list: Array<Camera>): ActivityController<PlayerActivity> {
        loginAs("ivanov", "kamera1")
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
            .putExtra(PlayerActivity.KEY_CURRENT_CAMERA, current as Parcelable)
            .putExtra(PlayerActivity.KEY_CAMERA_LIST, list)
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
    }

    private fun PlayerActivity.view(id: Int) = findViewById<View>(id)

    private fun PlayerActivity.pressKey(key: Int) {
        // Each key is sent as a down and then an up event, as a device sends it.
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
    }

    private fun PlayerActivity.icon() = findViewById<TextView>(R.id.play_pause).text.toString()

    /** Waits until the camera's stream, fetched with a view token, is ready in the player. */
    private fun PlayerActivity.awaitPlaying(camera: Camera) = waitUntil {
        contentUri.orEmpty().startsWith("http://${TestServer.server.address}/${camera.number}/index.m3u8?token=") &&
            mPlayer?.playbackState == ExoPlayer.STATE_READY && icon() == FontAwesome.Icon.faw_pause.character.toString()
    }

    @Test
    fun tapOnCameraInTheTreePlaysIt() {
        loginAs("ivanov", "kamera1")
        val main = Robolectric.setupActivity(MainActivity::class.java)
        val list = main.supportFragmentManager.findFragmentById(R.id.activity_main_fragment_layout) as QuartersListFragment
        waitUntil { list.view!!.findViewById<ViewGroup>(R.id.tree_container).childCount > 0 }
        list.nodeMap.getValue("q-north").viewHolder.view.performClick()
        list.nodeMap.getValue("q-north").children[1].viewHolder.view.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(cameras.toList(), intent.getParcelableArrayExtra(PlayerActivity.KEY_CAMERA_LIST).toList())

        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        player.awaitPlaying(cameras[1])
        assertEquals("Подъезд 2", (player.view(R.id.camera_name) as TextView).text.toString())
        waitUntil { player.view(R.id.shutter).visibility == View.GONE }
        val frame = player.view(R.id.video_frame)
        frame.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        // Measured at exactly 1080 by 1920, the frame's height is 1080 × 1080 / 1920 = 607 after
        // integer division, the width scaled by a 1080:1920 ratio.
        assertEquals(1080 * 1080 / 1920, frame.measuredHeight)
        // With three cameras the next button is shown.
        assertEquals(View.VISIBLE, player.view(R.id.play_next).visibility)
    }

    @Test
    fun refusedTokenShowsDetailAndUnloadablePlaylistEndsIdle() {
        // 9999 is not among ivanov's cameras, so the view-token request is refused with the
        // server's detail text.
        val foreign = Camera("Чужая", "9999")
        val player = open(foreign, arrayOf(foreign)).get()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("Не найдено.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // No player is created after the refusal, and neither the seek key nor the play button
        // creates one.
        assertNull(player.mPlayer)
        player.pressKey(KeyEvent.KEYCODE_DPAD_RIGHT)
        player.view(R.id.play_pause).performClick()
        assertNull(player.mPlayer)

        // Calling play directly with a bad token makes the playlist load fail.
        player.play(cameras[0], "http://${TestServer.server.address}/1001/index.m3u8?token=wrong")
        assertEquals(ExoPlayer.STATE_PREPARING, player.mPlayer!!.playbackState)
        // Robolectric has no EGL (javax.* loads outside its sandbox), so the surface that the error
        // path would paint black is dropped first.
        player.mPlayer!!.blockingClearSurface()
        // After the failure the player falls back to idle, the button offers play again and the
        // shutter covers the frame.
        waitUntil { player.mPlayer!!.playbackState == ExoPlayer.STATE_IDLE }
        assertEquals(FontAwesome.Icon.faw_play.character.toString(), player.icon())
        assertEquals(View.VISIBLE, player.view(R.id.shutter).visibility)
    }

    @Test
    fun previousAndNextWrapAroundAndHideWithOneCamera() {
        val player = open(cameras[0], cameras).get()
        player.awaitPlaying(cameras[0])
        // Previous from the first camera wraps to the last, and next from the last wraps to the
        // first.
        player.view(R.id.play_prev).performClick()
        player.awaitPlaying(cameras[2])
        player.view(R.id.play_next).performClick()
        player.awaitPlaying(cameras[0])
        player.view(R.id.play_next).performClick()
        player.awaitPlaying(cameras[1])
        assertEquals("Подъезд 2", (player.view(R.id.camera_name) as TextView).text.toString())

        val single = open(cameras[2], arrayOf(cameras[2])).get()
        single.awaitPlaying(cameras[2])
        // With one camera both previous and next are hidden.
        assertEquals(View.GONE, single.view(R.id.play_prev).visibility)
        assertEquals(View.GONE, single.view(R.id.play_next).visibility)
        single.view(R.id.close_player).performClick()
        assertTrue(single.isFinishing)
    }

    @Test
    fun playPauseMediaKeysAndClose() {
        val player = open(cameras[0], cameras).get()
        player.awaitPlaying(cameras[0])
        // Pause stops playback and shows the play glyph; a second click resumes.
        player.view(R.id.play_pause).performClick()
        assertFalse(player.mPlayer!!.isPlaying())
        assertEquals(FontAwesome.Icon.faw_play.character.toString(), player.icon())
        player.view(R.id.play_pause).performClick()
        assertTrue(player.mPlayer!!.isPlaying())

        val position = { player.mPlayer!!.playerControl.currentPosition }
        // Traced from position 0, right and fast forward add 15000 ms while left and rewind take
        // 5000 ms: 0, 15000, 10000, 25000, 20000.
        for ((key, expected) in listOf(KeyEvent.KEYCODE_DPAD_RIGHT to 15000, KeyEvent.KEYCODE_MEDIA_REWIND to 10000,
                KeyEvent.KEYCODE_MEDIA_FAST_FORWARD to 25000, KeyEvent.KEYCODE_DPAD_LEFT to 20000)) {
            player.pressKey(key)
            assertEquals(expected, position())
        }
        player.pressKey(KeyEvent.KEYCODE_BACK)
        assertTrue(player.isFinishing)
    }

    @Test
    fun leavingReleasesThePlayerAndComingBackPlaysAgain() {
        val controller = open(cameras[1], cameras)
        val player = controller.get()
        player.awaitPlaying(cameras[1])
        // Pausing and stopping release the player and show the shutter; starting and resuming
        // build a new player for the same camera.
        controller.pause().stop()
        assertNull(player.mPlayer)
        assertEquals(View.VISIBLE, player.view(R.id.shutter).visibility)
        controller.start().resume()
        player.awaitPlaying(cameras[1])
        waitUntil { player.view(R.id.shutter).visibility == View.GONE }
    }

    @Test
    fun debugLogButtonIsHiddenAndSendsTheLastHundredLines() {
        // The log buffer and its write position are shared static state, so they are reset before
        // 105 lines are written.
        EmailLog.logData.clear()
        EmailLog.currentLogPosition = 0
        for (i in 1..105) EmailLog.i("line $i")
        val player = open(cameras[0], cameras).get()
        val button = player.view(R.id.email_log)
        // The button is hidden, yet performClick still runs its click listener regardless of
        // visibility.
        assertEquals(View.GONE, button.visibility)
        button.performClick()
        val sent = shadowOf(player).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals((6..105).joinToString("\n") { "line $it" }, sent.getStringExtra(Intent.EXTRA_TEXT))
    }
}
