/*
 * Checks MainActivity and what it hosts against the test server: the quarter and camera tree,
 * expanding and collapsing a quarter row, drawer navigation with back, sign out, the refused-token
 * dialog and the discontinued notice. openMain logs in through the API, starts the activity and
 * waits for tree rows; screen and tree look up the current fragment afresh on each call, so they
 * follow fragment switches.
 */
package ru.sybetra.cams

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper.getMainLooper
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mikepenz.fontawesome_typeface_library.FontAwesome
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import ru.sybetra.cams.api.response.UserQuartersCamerasResponse
import ru.sybetra.cams.mvp.models.Camera
import ru.sybetra.cams.mvp.models.Quarter
import ru.sybetra.cams.stubs.texts
import ru.sybetra.cams.tree.QuarterCamerasTreeBuilder
import ru.sybetra.cams.tree.TagTreeNode
import ru.sybetra.cams.ui.activity.LoginActivity
import ru.sybetra.cams.ui.activity.MainActivity
import ru.sybetra.cams.ui.activity.SplashActivity
import ru.sybetra.cams.ui.fragments.QuartersListFragment
import ru.sybetra.cams.ui.fragments.SupportFragment
import ru.sybetra.cams.utils.PrefsUtils

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private fun screen(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.activity_main_fragment_layout)

    private fun tree(main: MainActivity) = screen(main)!!.view!!.findViewById<ViewGroup>(R.id.tree_container)

    private fun openMain(username: String, password: String): MainActivity {
        loginAs(username, password)
        val main = Robolectric.setupActivity(MainActivity::class.java)
        waitUntil { tree(main).childCount > 0 }
        return main
    }

    @Test
    fun cameraTreeNestsQuartersUnderTheirParent() {
        val main = openMain("ivanov", "kamera1")
        // Top-level quarter labels begin with an icon character and a space, cut off here before
        // the names are compared.
        assertEquals(listOf("Квартал Северный", "Квартал Южный"), texts(tree(main)).map { it.substringAfter(' ') })
        // nodeMap is keyed by each quarter's number, the same tag the unknown-parent test reads.
        val nodes = (screen(main) as QuartersListFragment).nodeMap
        // A quarter's cameras come first and a nested quarter last, so Дом 5 follows the three
        // cameras.
        assertEquals(listOf("Подъезд 1", "Подъезд 2", "Двор", "Дом 5"), nodes.getValue("q-north").children.map { it.value })
        // The nested quarter's parent must be the very node in the map, not an equal copy.
        assertSame(nodes["q-north"], nodes.getValue("q-north-5").parent)
        assertTrue(nodes.getValue("q-south").parent.isRoot)
    }

    @Test
    fun singleQuarterShowsItsCamerasAlone() {
        val main = openMain("petrova", "kamera2")
        // With a single quarter only its cameras are shown, at top level, with no quarter row and
        // no icon prefix.
        assertEquals(listOf("Набережная", "Мост"), texts(tree(main)))
    }

    @Test
    fun quarterWithUnknownParentStaysAtTopLevel() {
        // Quarter 5 names parent 99, which is not in the data, so it stays at top level; quarter 6
        // names 5, so it goes under A after A's camera.
        val data = listOf(
            UserQuartersCamerasResponse(Quarter(5, "A", "a", 99), mutableListOf(Camera("c", "1"))),
            UserQuartersCamerasResponse(Quarter(6, "B", "b", 5), mutableListOf()))
        val top = QuarterCamerasTreeBuilder(RuntimeEnvironment.getApplication(), data).build()
        assertEquals(listOf("a"), top.map { (it as TagTreeNode).tag })
        assertEquals(listOf("c", "B"), top.first().children.map { it.value })
    }

    @Test
    fun refusedListShowsTheServersDetail() {
        TestServer.use()
        PrefsUtils.username = "ivanov"
        // A token the server never issued, so the list request is refused.
        PrefsUtils.jwtToken = "not-issued"
        Robolectric.setupActivity(MainActivity::class.java)
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The dialog must show the detail text from the server's answer.
        assertEquals("Недействительный токен.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun tapOnQuarterExpandsAndCollapsesIt() {
        val main = openMain("ivanov", "kamera1")
        val node = (screen(main) as QuartersListFragment).nodeMap.getValue("q-north")
        val row = node.viewHolder.view
        val label = row.findViewById<TextView>(R.id.item_text)
        val holder = row.findViewById<View>(R.id.item_holder)
        // The first click expands the row, adds its children to the container, turns the arrow up
        // and gives the row the open-quarter drawable.
        row.performClick()
        assertTrue(node.isExpanded)
        assertTrue(texts(tree(main)).containsAll(listOf("Подъезд 1", "Двор")))
        assertTrue(label.text.startsWith(FontAwesome.Icon.faw_angle_up.character.toString()))
        val openBackground = shadowOf(holder.background).createdFromResId
        assertEquals(R.drawable.tree_quarter_first_open, openBackground)
        // The second click collapses it: the children leave the container, the arrow turns down
        // and the background returns to the plain quarter color.
        row.performClick()
        assertFalse(node.isExpanded)
        assertFalse(texts(tree(main)).contains("Подъезд 1"))
        assertTrue(label.text.startsWith(FontAwesome.Icon.faw_angle_down.character.toString()))
        assertEquals(ContextCompat.getColor(main, R.color.tree_quarter_item), (holder.background as ColorDrawable).color)
    }

    @Test
    fun drawerSwitchesScreensAndBackGoesBackThenFinishes() {
        val main = openMain("ivanov", "kamera1")
        assertTrue(texts(main.menuDrawer.header).contains("ivanov"))
        main.menuDrawer.setSelection(MainActivity.DRAWER_MENU_HELP)
        // Fragment transactions commit asynchronously, so they are run here before the screen is
        // checked.
        main.supportFragmentManager.executePendingTransactions()
        assertTrue(screen(main) is SupportFragment)
        assertEquals(main.getString(R.string.support_text), texts(screen(main)!!.view!!).single())
        assertEquals(main.getString(R.string.drawer_menu_help), main.supportActionBar!!.title)
        assertEquals(MainActivity.DRAWER_MENU_HELP, main.menuDrawer.currentSelection)
        // The first back undoes the help transaction and restores the list's title and drawer
        // selection; only the second back finishes the activity.
        main.onBackPressed()
        main.supportFragmentManager.executePendingTransactions()
        assertTrue(screen(main) is QuartersListFragment)
        assertEquals(main.getString(R.string.drawer_menu_list), main.supportActionBar!!.title)
        assertEquals(MainActivity.DRAWER_MENU_LIST, main.menuDrawer.currentSelection)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun signOutClearsTheUserAndSplashOpensLogin() {
        val main = openMain("ivanov", "kamera1")
        main.menuDrawer.setSelection(MainActivity.DRAWER_MENU_SIGNOUT)
        // Sign out clears the token and sets the username to an empty string before starting the
        // splash screen.
        assertFalse(PrefsUtils.hasValidToken())
        assertEquals("", PrefsUtils.username)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // With no token stored, the splash screen opens login once its delay, at most 500 ms, has
        // passed.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun discontinuedNoticeSaysSupportEndedAndCloseFinishes() {
        val main = openMain("ivanov", "kamera1")
        // Exactly one shown dialog must have a close button, or single throws.
        val notice: Dialog = ShadowDialog.getShownDialogs().single { it.findViewById<View>(R.id.btn_close) != null }
        assertTrue(notice.isShowing)
        assertTrue(notice.findViewById<TextView>(R.id.about_text).text.contains("Поддержка данной программы прекращена"))
        notice.findViewById<View>(R.id.btn_upd_app).performClick()
        // The update button opens a market link with ACTION_VIEW and leaves the activity running;
        // close then finishes it.
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market", store.data!!.scheme)
        assertFalse(main.isFinishing)
        notice.findViewById<View>(R.id.btn_close).performClick()
        assertTrue(main.isFinishing)
    }
}
