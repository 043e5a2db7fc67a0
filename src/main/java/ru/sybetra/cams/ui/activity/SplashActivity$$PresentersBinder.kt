/*
 * Tells Moxy how to fill SplashActivity's one injected presenter. getPresenterFields returns a
 * single descriptor for a LOCAL SplashPresenter with the default factory and params holder. The
 * descriptor's setValue stores the supplied presenter into mSplashPresenter. Each call builds a
 * new descriptor, and with it a new SplashPresenter instance.
 */
package ru.sybetra.cams.ui.activity

import com.arellomobile.mvp.DefaultParamsHolder
import com.arellomobile.mvp.DefaultPresenterFactory
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.sybetra.cams.mvp.presenters.SplashPresenter

/**
 * Moxy Presenter Binder for SplashActivity
 */
class `SplashActivity$$PresentersBinder` : PresenterBinder<SplashActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in SplashActivity>> {
        val presenters = ArrayList<PresenterField<in SplashActivity>>()
        presenters.add(mSplashPresenterBinder())
        return presenters
    }

    inner class mSplashPresenterBinder : PresenterField<SplashActivity>(
        null,
        PresenterType.LOCAL,
        DefaultPresenterFactory::class.java,
        null,
        DefaultParamsHolder::class.java,
        SplashPresenter::class.java,
        SplashPresenter()
    ) {
        /**
         * Both casts are unchecked: a null or a presenter of another type fails here instead of
         * reaching the activity.
         */
        override fun setValue(presenter: MvpPresenter<*>?) {
            (mTarget as SplashActivity).mSplashPresenter = presenter as SplashPresenter
        }
    }
}
