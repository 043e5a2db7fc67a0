/*
 * Tells the splash screen whether the user is authorized.
 */
package ru.sybetra.cams.mvp.views

import com.arellomobile.mvp.MvpView

interface SplashView : MvpView {
    fun setAuthorized(isAuthorized: Boolean)
}
