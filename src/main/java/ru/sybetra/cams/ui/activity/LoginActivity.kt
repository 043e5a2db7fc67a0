/*
 * Login screen. The login button reads both inputs and passes them, trimmed, to LoginPresenter,
 * which reports back through the LoginView callbacks. Success opens MainActivity, and failures
 * appear in an inline error text view. Progress is shown through the IProgressDialog trait. The
 * help button opens a dialog with the restore instructions, with their links made clickable.
 */
package ru.sybetra.cams.ui.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.util.Linkify
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter

import ru.sybetra.cams.R
import ru.sybetra.cams.mvp.common.MvpAppCompatActivity
import ru.sybetra.cams.mvp.presenters.LoginPresenter
import ru.sybetra.cams.mvp.views.LoginView
import ru.sybetra.cams.ui.traits.IErrorDialog
import ru.sybetra.cams.ui.traits.IProgressDialog

class LoginActivity : MvpAppCompatActivity(), LoginView, IProgressDialog, IErrorDialog {

    /**
     * Assigned by the binder's setValue, so reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var mPresenter: LoginPresenter

    /**
     * Built by initDialog on first access, not when the activity is created.
     */
    override val dialog: ProgressDialog by lazy { initDialog() }
    override fun getDialogActivity(): Activity = this

    override fun startLogin(login: String, password: String) {
        // Trimming drops surrounding spaces, so " admin " reaches the presenter as "admin".
        mPresenter.loginUser(login.trim(), password.trim())
    }

    override fun onSuccessLogin() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing removes the login screen from the back stack, so Back from MainActivity does
        // not return here.
        finish()
    }

    override fun onFailureLogin(errorMessage: String) {
        showError(errorMessage)
    }

    override fun showError(error: String) {
        findViewById<TextView>(R.id.login_error).text = error
        findViewById<TextView>(R.id.login_error).visibility = View.VISIBLE
    }

    override fun showError(errorStrId: Int) {
        showError(getString(errorStrId))
    }

    override fun showProgress(msgId: Int) {
        showProgressDialog(msgId)
    }

    override fun hideProgress() {
        hideProgressDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        findViewById<ImageView>(R.id.btn_login).setOnClickListener {
            // Both fields are read at click time, so they hold whatever the user last typed.
            startLogin(findViewById<EditText>(R.id.input_login).text.toString(),
                    findViewById<EditText>(R.id.input_password).text.toString())
        }

        findViewById<ImageView>(R.id.btn_help).setOnClickListener {
            val title = getString(R.string.login_restore_title)
            val spanString = SpannableString(getString(R.string.login_restore_message))
            // Turns web addresses, emails and phone numbers in the message into clickable spans
            // before the dialog shows it.
            Linkify.addLinks(spanString, Linkify.ALL)

            showErrorDialog(this, title, spanString)
        }
    }
}
