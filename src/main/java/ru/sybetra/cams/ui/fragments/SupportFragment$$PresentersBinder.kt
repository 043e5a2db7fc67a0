/*
 * Gives Moxy the single presenter field of SupportFragment: a LOCAL SupportPresenter with a null
 * tag made through DefaultPresenterFactory, written into the fragment's mSupportPresenter.
 */
package ru.sybetra.cams.ui.fragments

import com.arellomobile.mvp.DefaultParamsHolder
import com.arellomobile.mvp.DefaultPresenterFactory
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.sybetra.cams.mvp.presenters.SupportPresenter

/**
 * Moxy Presenter Binder for SupportFragment
 */
class `SupportFragment$$PresentersBinder` : PresenterBinder<SupportFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in SupportFragment>> {
        // A new list per call, each holding a new field and so a new SupportPresenter instance.
        val presenters = arrayListOf<PresenterField<in SupportFragment>>()
        presenters.add(mSupportPresenterBinder())
        return presenters
    }

    inner class mSupportPresenterBinder :
            PresenterField<SupportFragment>(
                    null,
                    PresenterType.LOCAL,
                    DefaultPresenterFactory::class.java,
                    null,
                    DefaultParamsHolder::class.java, SupportPresenter::class.java, SupportPresenter()
            ) {
        override fun setValue(presenter: MvpPresenter<*>?) {
            // Fills the lateinit field, so reading it before this runs throws; a presenter of
            // another type fails the cast.
            mTarget.mSupportPresenter = presenter as SupportPresenter
        }
    }
}
