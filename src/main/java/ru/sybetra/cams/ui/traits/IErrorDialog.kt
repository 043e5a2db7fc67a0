/*
 * Shows a cancelable alert with an OK button that just dismisses it; the resource-id overload
 * resolves strings and delegates to the text overload.
 */
package ru.sybetra.cams.ui.traits

import android.app.AlertDialog
import android.content.Context

interface IErrorDialog {
    fun showErrorDialog(context: Context, titleId: Int, messageId: Int) {
        // An id of zero or less yields null, so that part is left off the dialog.
        val errorTitle = if (titleId > 0) context.getString(titleId) else null
        val errorMessage = if (messageId > 0) context.getString(messageId) else null
        showErrorDialog(context, errorTitle, errorMessage)
    }

    fun showErrorDialog(context: Context, title: CharSequence?, message: CharSequence?) {
        val ad = AlertDialog.Builder(context)
        if (title != null) ad.setTitle(title)
        if (message != null) ad.setMessage(message)
        ad.setCancelable(true)
        ad.setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
        ad.show()
    }
}
