/*
 * Starts the app as a launcher would and checks where the splash screen goes: to login after its
 * delay when no token is stored, and to the main screen when one is.
 */
package ru.sybetra.cams

import android.app.Activity
import android.os.Looper.getMainLooper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sybetra.cams.ui.activity.LoginActivity
import ru.sybetra.cams.ui.activity.MainActivity
import ru.sybetra.cams.ui.activity.SplashActivity
import ru.sybetra.cams.utils.PrefsUtils

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /** Starts the launcher activity that the manifest names, after CamsApplication. */
    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is CamsApplication)
        // The launcher intent comes from the manifest, so the test follows whatever activity it
        // names.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Null when the activity has started nothing yet.
     */
    private fun nextScreen(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun withoutTokenSplashOpensLoginAfterItsDelay() {
        val splash = launch()
        assertTrue(splash is SplashActivity)
        // Nothing is started at 400 ms and login is started by 500 ms, so the splash delay lies
        // between the two.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400))
        assertNull(nextScreen(splash))
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(LoginActivity::class.java.name, nextScreen(splash))
    }

    @Test
    fun withStoredTokenSplashOpensMain() {
        // A stored token, even one no server issued, leads to Main here.
        PrefsUtils.jwtToken = "stored"
        val splash = launch()
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(MainActivity::class.java.name, nextScreen(splash))
    }
}
