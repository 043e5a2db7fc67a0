/*
 * Shows the help layout inside MainActivity and, once its view exists, sets the action bar title
 * to the help menu item and marks that item as both active and selected in the drawer.
 */
package ru.sybetra.cams.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.arellomobile.mvp.presenter.InjectPresenter

import ru.sybetra.cams.R
import ru.sybetra.cams.mvp.common.MvpAppCompatFragment
import ru.sybetra.cams.mvp.presenters.SupportPresenter
import ru.sybetra.cams.mvp.views.SupportView
import ru.sybetra.cams.ui.activity.MainActivity

/**
 * Экран помощи: контакты службы поддержки.
 */
class SupportFragment : MvpAppCompatFragment(), SupportView {

    /**
     * Set through SupportFragment$$PresentersBinder when the Moxy delegate handles onCreate.
     */
    @InjectPresenter
    lateinit var mSupportPresenter: SupportPresenter

    override fun onCreateView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Returns null when no inflater is passed; attachToRoot is false because the fragment
        // manager adds the view itself.
        return inflater?.inflate(R.layout.fragment_support, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as MainActivity).supportActionBar?.title = getString(R.string.drawer_menu_help)

        // Установим подсвечивание правильного итема навигации
        (activity as MainActivity).activeFragment = MainActivity.DRAWER_MENU_HELP
        (activity as MainActivity).menuDrawer.setSelection(MainActivity.DRAWER_MENU_HELP)
    }
}
