/*
 * Moxy binder for PlayerActivity. Its getPresenterFields returns a list with a single field
 * descriptor for the player presenter. That descriptor is built with a PlayerPresenter instance,
 * the default factory and params holder, and PresenterType.LOCAL. Its setValue stores the
 * presenter it is handed in the activity's mPlayerPresenter field.
 */
package ru.sybetra.cams.ui.activity

import com.arellomobile.mvp.DefaultParamsHolder
import com.arellomobile.mvp.DefaultPresenterFactory
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.sybetra.cams.mvp.presenters.PlayerPresenter

class `PlayerActivity$$PresentersBinder` : PresenterBinder<PlayerActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in PlayerActivity>> {
        val presenters = ArrayList<PresenterField<in PlayerActivity>>()

        presenters.add(mPlayerPresenterBinder())
        return presenters
    }

    /**
     * The PlayerPresenter() argument is created each time this inner class is constructed, so each
     * getPresenterFields call makes a new one.
     */
    inner class mPlayerPresenterBinder : PresenterField<PlayerActivity>(null, PresenterType.LOCAL, DefaultPresenterFactory::class.java, null, DefaultParamsHolder::class.java, PlayerPresenter::class.java, PlayerPresenter()) {

        override fun setValue(presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a presenter of any other type is handed in.
            mTarget.mPlayerPresenter = presenter as PlayerPresenter
        }
    }
}
