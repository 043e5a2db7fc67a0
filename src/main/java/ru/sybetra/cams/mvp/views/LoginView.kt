/*
 * Defines the calls a presenter makes on the login screen; none are annotated, and the state class
 * appends every one of them.
 */
package ru.sybetra.cams.mvp.views

import com.arellomobile.mvp.MvpView

interface LoginView : MvpView {
    enum class FormField {
        LOGIN, PASSWORD
    }

    fun startLogin(login: String, password: String)

    fun onSuccessLogin()

    fun onFailureLogin(errorMessage: String)

    fun showProgress(msgId: Int)

    fun hideProgress()

    fun showError(error: String)

    fun showError(errorStrId: Int)
}
