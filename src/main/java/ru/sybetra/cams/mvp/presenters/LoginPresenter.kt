/*
 * Validates the login form, sends the credentials through CamsClient, and on success stores the
 * username and returned token in PrefsUtils before calling the view's onSuccessLogin. On a failed
 * reply it turns the server's error body into one message for the view. Control runs from
 * loginUser through isValidInput to the enqueued call. Then exactly one callback method runs, and
 * each one hides the progress dialog shown before the call.
 */
package ru.sybetra.cams.mvp.presenters

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.sybetra.cams.R
import ru.sybetra.cams.api.CamsClient
import ru.sybetra.cams.api.response.LoginError
import ru.sybetra.cams.mvp.models.User
import ru.sybetra.cams.mvp.views.LoginView
import ru.sybetra.cams.utils.PrefsUtils

@InjectViewState
class LoginPresenter : MvpPresenter<LoginView>() {

    fun loginUser(login: String, password: String) {
        // Invalid input returns before showProgress, so this path never needs a matching
        // hideProgress.
        if (!isValidInput(login, password)) {
            return
        }
        val api = CamsClient()
        viewState.showProgress(R.string.dialog_wait)
        api.loginUser(login, password).enqueue(object : Callback<User> {
            override fun onFailure(call: Call<User>?, t: Throwable?) {
                viewState.hideProgress()
                // t.toString() gives the exception class name followed by its message, and a null
                // t gives the text "null".
                viewState.onFailureLogin(t.toString())
            }

            override fun onResponse(call: Call<User>?, response: Response<User>?) {
                viewState.hideProgress()
                if (response == null) {
                    throw NullPointerException()
                }
                if (response.isSuccessful) {
                    PrefsUtils.username = login
                    PrefsUtils.jwtToken = response.body()!!.token
                    viewState.onSuccessLogin()
                } else {
                    // Parse the error body; an unreadable body gives an empty error
                    val errorConverter = CamsClient().getRetrofit()
                        .responseBodyConverter<LoginError>(LoginError::class.java, arrayOfNulls<Annotation>(0))

                    // Only IOException is caught, so any other exception from the converter
                    // propagates out of onResponse.
                    val err: LoginError = try {
                        errorConverter.convert(response.errorBody())
                    } catch (e: IOException) {
                        LoginError()
                    }

                    // detail wins when present; otherwise the user-name and password errors are
                    // joined with a newline and trimmed, so "" + "\n" + "Too short" becomes "Too
                    // short" with no stray line break.
                    val otherErrors = err.detail ?: (err.userNameErrors() + "\n" + err.passwordErrors()).trim()
                    // non_field_errors takes priority over otherErrors, even when detail is set;
                    // if neither yields text, no failure message reaches the view.
                    if (err.non_field_errors != null) {
                        viewState.onFailureLogin(err.nonFieldErrors())
                    } else if (otherErrors.isNotEmpty()) {
                        viewState.onFailureLogin(otherErrors)
                    }
                }
            }
        })
    }

    /**
     * Both fields are checked instead of stopping at the first, so empty login and empty password
     * each produce their own showError call.
     */
    private fun isValidInput(login: String, password: String): Boolean {
        var isValid = true

        if (login.isEmpty()) {
            isValid = false
            viewState.showError(R.string.login_error_empty_login)
        }

        if (password.isEmpty()) {
            isValid = false
            viewState.showError(R.string.login_error_emtpy_password)
        }

        return isValid
    }
}
