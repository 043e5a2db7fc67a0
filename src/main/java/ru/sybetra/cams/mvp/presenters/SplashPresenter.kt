/*
 * When checkAuthorization is called, passes the result of PrefsUtils.hasValidToken() to the view's
 * setAuthorized.
 */
package ru.sybetra.cams.mvp.presenters

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import ru.sybetra.cams.mvp.views.SplashView
import ru.sybetra.cams.utils.PrefsUtils

@InjectViewState
class SplashPresenter : MvpPresenter<SplashView>() {

    fun checkAuthorization() {
        viewState.setAuthorized(PrefsUtils.hasValidToken())
    }
}
