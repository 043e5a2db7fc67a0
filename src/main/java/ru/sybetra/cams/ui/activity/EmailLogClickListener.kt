/*
 * Builds a plain-text send intent that carries the text returned by EmailLog.getLog() with a fixed
 * recipient and subject, and starts it from the given PlayerActivity when the view is clicked.
 */
package ru.sybetra.cams.ui.activity

import android.content.Intent
import android.view.View

import ru.sybetra.cams.utils.EmailLog

class EmailLogClickListener(private val activity: PlayerActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "text/plain"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("debug-log@example.com"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Video verbose log")
        emailIntent.putExtra(Intent.EXTRA_TEXT, EmailLog.getLog())

        // If the device has nothing that handles ACTION_SEND, this call throws rather than
        // returning.
        activity.startActivity(emailIntent)
    }
}
