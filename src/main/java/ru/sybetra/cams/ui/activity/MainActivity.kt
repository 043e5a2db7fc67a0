/*
 * Hosts the signed-in screen. onCreate sets up the toolbar, builds a navigation drawer whose
 * header shows the stored username, shows QuartersListFragment and then opens a notice dialog.
 * Drawer clicks are routed by item identifier either to showFragment or to the injected
 * SignOutPresenter. showFragment swaps fragments in one container and records every swap on the
 * back stack. onBackPressed walks that stack, and the SignOutView callback signOut sends the user
 * back to SplashActivity.
 */
package ru.sybetra.cams.ui.activity

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.text.Html
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.mikepenz.fontawesome_typeface_library.FontAwesome
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.AccountHeaderBuilder
import com.mikepenz.materialdrawer.DrawerBuilder
import com.mikepenz.materialdrawer.model.DividerDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.ProfileDrawerItem
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

import ru.sybetra.cams.R
import ru.sybetra.cams.mvp.common.MvpAppCompatActivity
import ru.sybetra.cams.mvp.presenters.SignOutPresenter
import ru.sybetra.cams.mvp.views.SignOutView
import ru.sybetra.cams.ui.fragments.QuartersListFragment
import ru.sybetra.cams.ui.fragments.SupportFragment
import ru.sybetra.cams.ui.traits.IErrorDialog
import ru.sybetra.cams.utils.PrefsUtils

class MainActivity : MvpAppCompatActivity(), SignOutView, IErrorDialog {

    /**
     * Drawer item identifiers. onItemClick matches a clicked item against these values, so each
     * must stay distinct.
     */
    companion object {
        val DRAWER_MENU_LIST = 1L
        val DRAWER_MENU_HELP = 2L
        val DRAWER_MENU_SIGNOUT = 3L

    }

    /**
     * Filled through the generated binder's setValue rather than assigned here; reading it before
     * injection throws, because it is lateinit.
     */
    @InjectPresenter lateinit var mSignOutPresenter: SignOutPresenter

    /**
     * Left menu drawer
     * */
    lateinit var menuDrawer: Drawer

    /**
     *  Stores id of active fragment
     * */
    var activeFragment = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The same toolbar view is passed to the drawer builder below, so the action bar and the
        // drawer share one widget.
        setSupportActionBar(findViewById(R.id.activity_home_toolbar) as Toolbar)
        // The starting title matches the list item's name, because the list fragment is the one
        // onCreate shows first.
        supportActionBar?.setTitle(getString(R.string.drawer_menu_list))

        // A header with a single profile that shows PrefsUtils.username. Profile images and the
        // profile selection list are off, so the header only displays the name.
        val headerResult = AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.header)
                .withProfileImagesVisible(false)
                .withProfileImagesClickable(false)
                .withSelectionListEnabledForSingleProfile(false)
                .addProfiles(
                        ProfileDrawerItem().withName(PrefsUtils.username)
                )
                .build()

        menuDrawer = DrawerBuilder()
                .withActivity(this)
                .withAccountHeader(headerResult)
                .withToolbar(findViewById(R.id.activity_home_toolbar) as Toolbar)

                .addDrawerItems(
                        PrimaryDrawerItem().withIdentifier(DRAWER_MENU_LIST).withName(R.string.drawer_menu_list),
                        DividerDrawerItem(),
                        SecondaryDrawerItem().withIdentifier(DRAWER_MENU_HELP).withName(R.string.drawer_menu_help).withIcon(FontAwesome.Icon.faw_question_circle),
                        SecondaryDrawerItem().withIdentifier(DRAWER_MENU_SIGNOUT).withName(R.string.drawer_menu_signout).withIcon(FontAwesome.Icon.faw_sign_out)
                )

                .withOnDrawerItemClickListener(object: Drawer.OnDrawerItemClickListener {
                    override fun onItemClick(view: View?, i: Int, iDrawerItem: IDrawerItem<*, *>?): Boolean {
                        // The !! throws if the library passes a null item.
                        val id = iDrawerItem!!.identifier

                        // Branches are tested top-down, so the activeFragment match wins over
                        // every item, sign-out included. Returning false leaves the click to the
                        // drawer's default handling, while sign-out returns true to mark it
                        // consumed.
                        return when {
                            id == activeFragment -> false

                            id == DRAWER_MENU_SIGNOUT -> {
                                // Leaving the screen happens only in the signOut() view method
                                // below, not here.
                                mSignOutPresenter.signOut()
                                true
                            }

                            id == DRAWER_MENU_LIST -> {
                                // Each click creates a new fragment instance and adds one more
                                // back stack entry.
                                showFragment(QuartersListFragment())
                                false
                            }

                            id == DRAWER_MENU_HELP -> {
                                showFragment(SupportFragment())
                                false
                            }

                            else -> false
                        }
                    }
                })

                .build()

        // The first fragment goes through showFragment too, so it is itself a back stack entry;
        // onBackPressed depends on this.
        showFragment(QuartersListFragment())

        // Runs on every onCreate, so the notice appears each time the activity is created,
        // re-creation included.
        updDialog()
    }

    /**
     * Replaces whatever occupies activity_main_fragment_layout and pushes the transaction onto the
     * back stack. commitAllowingStateLoss does not throw after state is saved, but the change can
     * be lost if the activity is later restored.
     */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.activity_main_fragment_layout, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        // Commits run asynchronously. Running pending ones first makes backStackEntryCount include
        // transactions still queued, such as the one from onCreate.
        supportFragmentManager.executePendingTransactions()
        // Example: the list is shown at start (1 entry) and help is opened (2 entries). The first
        // back press pops to the list; the second finds 1 entry and finishes, instead of leaving
        // the container empty.
        if (supportFragmentManager.backStackEntryCount > 1)
            supportFragmentManager.popBackStack()
        else
            finish()
    }

    private fun updDialog() {
        // A new dialog is built on each call. Because it is not cancelable, back presses and
        // outside touches do not close it, leaving only its two buttons.
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_about)
        dialog.setCancelable(false)
        // Compares the current wall-clock time in milliseconds with a fixed threshold; timeX picks
        // both the message and what the close button does.
        val timeX = if (System.currentTimeMillis() > 1522522800000) {
            true
        } else {
            false
        }


        val text = dialog.findViewById(R.id.about_text) as TextView

        val download = dialog.findViewById(R.id.btn_upd_app) as Button

        val closeB = dialog.findViewById(R.id.btn_close) as Button

        // Both messages contain HTML markup that Html.fromHtml below turns into styled text.
        val textBefore = "Мы постоянно развиваемся и совершенствуем свои продукты. И прогресс не прошел мимо этого приложения. Мы рады Вам представить наше новое приложение - <strong><span style=\"color: #0000ff;\">Умный дом.Уфанет</span></strong>. В новом приложении Вам будут доступны такие возможности, как просмотр и скачивание архива."

        val textAfter = "Уважаемый пользователь! Поддержка данной программы прекращена. Мы рады Вам представить наше новое приложение - <strong><span style=\"color: #0000ff;\">Умный дом.Уфанет</span></strong>  В новом приложении Вам будут доступны такие возможности, как просмотр и скачивание архива."

        if (!timeX){
            text.text = Html.fromHtml(textBefore)
        }else{
            text.text = Html.fromHtml(textAfter)
        }

        // Opens the store entry through the market: scheme. If no activity handles that,
        // ActivityNotFoundException sends the same package id to its web page instead.
        download.setOnClickListener(View.OnClickListener {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ru.sybetra.smarthome")))
            } catch (anfe: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=ru.sybetra.smarthome")))
            }
        })

        // Before the threshold, closing only dismisses the notice; after it, closing finishes
        // MainActivity itself.
        closeB.setOnClickListener(View.OnClickListener {
            if (!timeX){
                dialog.dismiss()
            }else{

                finish()
            }
        })

        // Any exception from show() is caught and dropped, so a failure to display leaves the
        // activity running without the notice.
        try {
            dialog.show()
        } catch (e: Exception) {

        }
    }


    /**
     * With CLEAR_TOP, if a SplashActivity already sits in the task, the activities above it are
     * removed, this one included. An existing SplashActivity that receives the intent rechecks
     * authorization in onNewIntent.
     */
    override fun signOut() {
        val intent = Intent(this, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

}
