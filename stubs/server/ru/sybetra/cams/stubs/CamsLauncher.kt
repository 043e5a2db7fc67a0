/*
 * The start command's launcher: it plays the host's part and no more. It starts the stand-in API
 * server, points the app at it, launches the app in Robolectric from the manifest's launcher
 * activity, waits out the splash and prints the screen it reached with the texts shown. With
 * -Dcams.login and -Dcams.password it also types them in and taps the login button.
 */
package ru.sybetra.cams.stubs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.sybetra.cams.R

@RunWith(RobolectricTestRunner::class)
class CamsLauncher {
    @Test
    fun start() {
        val server = CamsApiServer(Integer.getInteger("cams.port", 0)).start()
        System.setProperty("cams.api.server", server.apiUrl)
        val app = RuntimeEnvironment.getApplication()
        var activity = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        activity = open(next(activity))
        val login = System.getProperty("cams.login")
        if (login != null) {
            activity.findViewById<EditText>(R.id.input_login).setText(login)
            activity.findViewById<EditText>(R.id.input_password).setText(System.getProperty("cams.password", ""))
            activity.findViewById<View>(R.id.btn_login).performClick()
            next(activity)?.let { activity = open(it) }
        }
        println("Screen: ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("  $it") }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
            println("Dialog:")
            texts(dialog.window!!.decorView).forEach { println("  $it") }
        }
        server.stop()
    }

    private fun open(intent: Intent?): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent!!.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { run() }
    }

    /** Runs the main looper for two seconds of real time, so the splash and network answers come in. */
    private fun run() {
        val end = System.currentTimeMillis() + 2000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun next(activity: Activity): Intent? = run().let { shadowOf(activity).nextStartedActivity }
}

/** The texts that a view shows, hints in brackets; hidden views left out. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString().ifEmpty { view.hint?.let { "[$it]" } ?: "" }).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
