/*
 * Sets up preferences and a global context at startup, and plants the email log tree only in
 * video-debug builds.
 */
package ru.sybetra.cams

import android.content.Context

import com.arellomobile.mvp.MvpApplication

import ru.sybetra.cams.utils.EmailLog
import ru.sybetra.cams.utils.PrefsUtils

import timber.log.Timber

class CamsApplication : MvpApplication() {
    override fun onCreate() {
        super.onCreate()

        PrefsUtils.init(this)
        context = this
        if (BuildConfig.SHOW_VIDEO_DEBUG) Timber.plant(EmailLog)
    }

    companion object {
        /**
         * Assigned in onCreate; reading it before then throws.
         */
        lateinit var context: Context
    }
}
