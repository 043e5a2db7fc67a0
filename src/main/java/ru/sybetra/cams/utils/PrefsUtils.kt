/*
 * Stores the login JWT and username in private shared preferences through static properties; init
 * must run before any access, or the lateinit field throws.
 */
package ru.sybetra.cams.utils

import android.content.Context
import android.content.SharedPreferences

class PrefsUtils {

    companion object {
        private lateinit var mPrefs : SharedPreferences
        /**
         * Returned when no token is saved; hasValidToken only compares against it and never checks
         * the token's content.
         */
        val NO_TOKEN = "no_token"
        private val PREF_TOKEN = "jwt_token"
        private val PREF_USERNAME = "username"

        fun init(context : Context) {
            mPrefs = context.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE)
        }

        var jwtToken : String
            get() = mPrefs.getString(PREF_TOKEN, NO_TOKEN)
            set(token) = mPrefs.edit().putString(PREF_TOKEN, token).apply()

        fun hasValidToken() : Boolean {
            return jwtToken != NO_TOKEN
        }

        var username : String
            get() = mPrefs.getString(PREF_USERNAME, "")
            set(username) = mPrefs.edit().putString(PREF_USERNAME, username).apply()
    }

}
