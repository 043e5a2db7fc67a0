/*
 * Tells Moxy which presenter to inject into QuartersListFragment: the list holds one field, a
 * LOCAL QuarterListPresenter with a null tag made through DefaultPresenterFactory, and that
 * field's setValue stores the bound presenter in the fragment's mQuarterListPresenter.
 */
package ru.sybetra.cams.ui.fragments

import com.arellomobile.mvp.DefaultParamsHolder
import com.arellomobile.mvp.DefaultPresenterFactory
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.sybetra.cams.mvp.presenters.QuarterListPresenter

/**
 * Автоматически генерируемый класс.
 */
class `QuartersListFragment$$PresentersBinder` : PresenterBinder<QuartersListFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in QuartersListFragment>> {
        // A new list is built on each call, and each new field object constructs a fresh
        // QuarterListPresenter as its instance argument.
        val presenters = arrayListOf<PresenterField<in QuartersListFragment>>()
        presenters.add(mQuarterListPresenterBinder())
        return presenters
    }

    /**
     * Помощник привязки презентера.
     */
    inner class mQuarterListPresenterBinder :
            PresenterField<QuartersListFragment>(
                    null,
                    PresenterType.LOCAL,
                    DefaultPresenterFactory::class.java,
                    null,
                    DefaultParamsHolder::class.java, QuarterListPresenter::class.java, QuarterListPresenter()
            ) {
        /**
         * The library passes in the presenter it bound. The cast assumes QuarterListPresenter, and
         * the result is written into the fragment's injected field.
         */
        override fun setValue(presenter: MvpPresenter<*>?) {
            // A presenter of any other type fails this cast with ClassCastException.
            mTarget.mQuarterListPresenter = presenter as QuarterListPresenter
        }
    }
}
