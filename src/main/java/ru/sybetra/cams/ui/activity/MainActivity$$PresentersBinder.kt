/*
 * Tells Moxy how to fill MainActivity's one injected presenter. getPresenterFields returns a
 * single descriptor for a LOCAL SignOutPresenter with the default factory and params holder. The
 * descriptor's setValue is the hook that stores the supplied presenter into mSignOutPresenter.
 * Each call builds a new descriptor, and with it a new SignOutPresenter instance.
 */
package ru.sybetra.cams.ui.activity

import com.arellomobile.mvp.DefaultParamsHolder
import com.arellomobile.mvp.DefaultPresenterFactory
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.sybetra.cams.mvp.presenters.SignOutPresenter

/**
 * Moxy Presenter Binder for MainActivity
 */
class `MainActivity$$PresentersBinder` : PresenterBinder<MainActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in MainActivity>> {
        val presenters = ArrayList<PresenterField<in MainActivity>>()
        presenters.add(mSignOutPresenterBinder())
        return presenters
    }

    inner class mSignOutPresenterBinder : PresenterField<MainActivity>(
        null,
        PresenterType.LOCAL,
        DefaultPresenterFactory::class.java,
        null,
        DefaultParamsHolder::class.java,
        SignOutPresenter::class.java,
        SignOutPresenter()
    ) {
        /**
         * Both casts are unchecked: a null or a presenter of another type fails here instead of
         * reaching the activity.
         */
        override fun setValue(presenter: MvpPresenter<*>?) {
            (mTarget as MainActivity).mSignOutPresenter = presenter as SignOutPresenter
        }
    }
}
