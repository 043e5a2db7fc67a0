/*
 * Supplies LoginActivity's presenter binding to the com.arellomobile.mvp library.
 * getPresenterFields returns a single LOCAL LoginPresenter descriptor. The library later calls
 * that descriptor's setValue with the resolved presenter, which stores it in the activity's
 * mPresenter.
 */
package ru.sybetra.cams.ui.activity

import com.arellomobile.mvp.DefaultParamsHolder
import com.arellomobile.mvp.DefaultPresenterFactory
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

import ru.sybetra.cams.mvp.presenters.LoginPresenter

class `LoginActivity$$PresentersBinder` : PresenterBinder<LoginActivity>() {
  override fun getPresenterFields(): List<PresenterField<in LoginActivity>> {
    val presenters = ArrayList<PresenterField<in LoginActivity>>()

    presenters.add(mPresenterBinder())
    return presenters
  }

  /**
   * Building this descriptor also builds a new LoginPresenter, so each getPresenterFields call
   * creates a fresh default instance.
   */
  inner class mPresenterBinder : PresenterField<LoginActivity>(
      null,
      PresenterType.LOCAL, 
      DefaultPresenterFactory::class.java, 
      null,
      DefaultParamsHolder::class.java,
      LoginPresenter::class.java, LoginPresenter()
      ) {
    override fun setValue(presenter: MvpPresenter<*>) {
      (mTarget as LoginActivity).mPresenter = presenter as LoginPresenter
    }
  }
}
