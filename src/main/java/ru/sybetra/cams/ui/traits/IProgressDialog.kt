/*
 * Gives an activity one indeterminate, non-cancelable progress dialog to show and hide; the
 * implementer supplies dialog, which initDialog can build from getDialogActivity.
 */
package ru.sybetra.cams.ui.traits

import android.app.Activity
import android.app.ProgressDialog

interface IProgressDialog {
    fun getDialogActivity(): Activity
    val dialog : ProgressDialog

    fun initDialog(): ProgressDialog {
        return ProgressDialog(getDialogActivity()).also {
            it.isIndeterminate = true
            it.setCancelable(false)
        }
    }

    fun showProgressDialog(resId: Int) {
        // The message is reset on each show.
        dialog.setMessage(getDialogActivity().getString(resId))
        dialog.show()
    }

    fun hideProgressDialog() {
        dialog.dismiss()
    }
}
