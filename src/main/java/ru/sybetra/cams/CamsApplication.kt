package ru.sybetra.cams

import android.content.Context

import com.arellomobile.mvp.MvpApplication

import ru.sybetra.cams.utils.PrefsUtils

/**
 * Stores the application as a global context once the process starts.
 */
class CamsApplication : MvpApplication() {
    override fun onCreate() {
        super.onCreate()

        PrefsUtils.init(this)
        context = this
    }

    companion object {
        /**
         * Reading this before onCreate has run throws UninitializedPropertyAccessException.
         */
        lateinit var context: Context
    }
}
