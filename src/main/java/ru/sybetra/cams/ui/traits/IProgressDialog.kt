package ru.sybetra.cams.ui.traits

import android.app.Activity
import android.app.ProgressDialog

interface IProgressDialog {
    val dialogActivity: Activity
    val dialog : ProgressDialog

    /**
     * Builds a spinner the user cannot cancel, so only hideProgressDialog closes it.
     */
    fun initDialog(): ProgressDialog {
        return ProgressDialog(dialogActivity).also {
            it.isIndeterminate = true
            it.setCancelable(false)
        }
    }

    fun showProgressDialog(resId: Int) {
        dialog.setMessage(dialogActivity.getString(resId))
        dialog.show()
    }

    fun hideProgressDialog() {
        dialog.dismiss()
    }
}
