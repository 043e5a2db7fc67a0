/*
 * Drives LoginActivity under Robolectric against the test API server: each test fills the login
 * and password fields and clicks the button, then checks the error line, the stored user, the next
 * activity or the help dialog. Network answers arrive through the main looper, so those results
 * are awaited with waitUntil.
 */
package ru.sybetra.cams

import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import ru.sybetra.cams.api.CamsClient
import ru.sybetra.cams.ui.activity.LoginActivity
import ru.sybetra.cams.ui.activity.MainActivity
import ru.sybetra.cams.utils.PrefsUtils

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Lazy, so the activity is set up on first use, after useServer has pointed the app at the
     * test server.
     */
    private val activity by lazy { Robolectric.setupActivity(LoginActivity::class.java) }
    private val errorLine by lazy { activity.findViewById<TextView>(R.id.login_error) }

    @Before
    fun useServer() {
        TestServer.use()
    }

    private fun submit(login: String, password: String) {
        activity.findViewById<EditText>(R.id.input_login).setText(login)
        activity.findViewById<EditText>(R.id.input_password).setText(password)
        activity.findViewById<View>(R.id.btn_login).performClick()
    }

    @Test
    fun rightPasswordStoresUserAndOpensMain() {
        // The spaces around the password are expected not to stop the login.
        submit("ivanov", " kamera1 ")
        waitUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("ivanov", PrefsUtils.username)
        // The stored token must be accepted by the server for this user's quarter cameras.
        assertTrue(CamsClient().getUserQuarterCameras(PrefsUtils.jwtToken, "ivanov").execute().isSuccessful)
    }

    @Test
    fun emptyFieldsAndWrongPasswordShowInErrorLine() {
        // Empty fields are reported at once, with no waiting, so they are caught before any
        // request completes.
        submit("", "kamera1")
        assertEquals(View.VISIBLE, errorLine.visibility)
        assertEquals(activity.getString(R.string.login_error_empty_login), errorLine.text.toString())
        submit("ivanov", "")
        assertEquals(activity.getString(R.string.login_error_emtpy_password), errorLine.text.toString())
        submit("ivanov", "wrong")
        // A wrong password shows the server's detail text and stores no token.
        waitUntil { errorLine.text.toString() == "Невозможно войти с предоставленными учетными данными." }
        assertFalse(PrefsUtils.hasValidToken())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun unreachableServerShowsTheFailure() {
        // Port 1 on localhost refuses connections; this overrides the address set in useServer,
        // and the exception's name is expected in the error line.
        System.setProperty("cams.api.server", "http://127.0.0.1:1/api/v3/")
        submit("ivanov", "kamera1")
        waitUntil { errorLine.text.contains("ConnectException") }
        assertFalse(PrefsUtils.hasValidToken())
    }

    @Test
    fun helpButtonShowsRestoreTextWithLinks() {
        activity.findViewById<View>(R.id.btn_help).performClick()
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(activity.getString(R.string.login_restore_title), dialog.title.toString())
        val message = dialog.message as Spanned
        assertEquals(activity.getString(R.string.login_restore_message), message.toString())
        // Both support links must be clickable URL spans inside the message.
        val links = message.getSpans(0, message.length, URLSpan::class.java).map { it.url }
        assertTrue(links.toString(), links.containsAll(listOf("mailto:support@cams.example", "https://cams.example/support")))
    }
}
