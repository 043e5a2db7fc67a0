package ru.sybetra.cams

import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSurfaceView
import ru.sybetra.cams.api.CamsClient
import ru.sybetra.cams.stubs.CamsApiServer
import ru.sybetra.cams.utils.PrefsUtils

/** The stand-in API server, started once; each test points the app at it. */
object TestServer {
    val server by lazy { CamsApiServer().start() }

    fun use() = System.setProperty("cams.api.server", server.apiUrl)
}

/** Idles the main looper until the condition holds, so network answers and posted work come in. */
fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < deadline) { "condition not reached in $timeoutMs ms" }
        Thread.sleep(20)
    }
}

/** Logs in through the app's own client and stores the user as the login screen does. */
fun loginAs(username: String, password: String) {
    TestServer.use()
    PrefsUtils.jwtToken = CamsClient().loginUser(username, password).execute().body()!!.token
    PrefsUtils.username = username
}

/**
 * A device's SurfaceView holder always has a Surface (valid once the window system makes it);
 * Robolectric's gives null, which the player can't take. This one gives an unmade Surface.
 */
@Implements(SurfaceView::class)
class ShadowSurfaceViewWithSurface : ShadowSurfaceView() {
    private val holder = object : FakeSurfaceHolder() {
        private val surface = Surface()

        override fun getSurface() = surface
    }

    @Implementation
    override fun getHolder(): SurfaceHolder = holder
}
