package ru.sybetra.cams.utils

import android.content.Context
import android.content.SharedPreferences

class PrefsUtils {

    companion object {
        private lateinit var mPrefs : SharedPreferences
        val NO_TOKEN = "no_token"
        private val PREF_TOKEN = "jwt_token"
        private val PREF_USERNAME = "username"

        /**
         * Must run before any other call here, or the lateinit mPrefs throws.
         */
        fun init(context : Context) {
            mPrefs = context.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE)
        }

        fun setJwtToken(token : String) {
            mPrefs.edit().putString(PREF_TOKEN, token).apply()
        }

        fun getJwtToken() : String {
            return mPrefs.getString(PREF_TOKEN, NO_TOKEN)
        }

        /**
         * Any stored value except NO_TOKEN counts as valid, even an empty string.
         */
        fun hasValidToken() : Boolean {
            return getJwtToken() != NO_TOKEN
        }

        fun setUsername(username : String) {
            mPrefs.edit().putString(PREF_USERNAME, username).apply()
        }

        fun getUsername() : String {
            return mPrefs.getString(PREF_USERNAME, "")
        }
    }

}
