/*
 * Signs out by resetting the stored token to PrefsUtils.NO_TOKEN and clearing the stored username,
 * then calling the view's signOut.
 */
package ru.sybetra.cams.mvp.presenters

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import ru.sybetra.cams.mvp.views.SignOutView
import ru.sybetra.cams.utils.PrefsUtils

@InjectViewState
class SignOutPresenter : MvpPresenter<SignOutView>() {
    fun signOut() {
        PrefsUtils.jwtToken = PrefsUtils.NO_TOKEN
        PrefsUtils.username = ""
        viewState.signOut()
    }
}
