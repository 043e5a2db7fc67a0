/*
 * Login failure body with a general detail and per-field message arrays, each exposed as
 * newline-joined text or empty when missing.
 */
package ru.sybetra.cams.api.response

class LoginError (
        val detail: String? = null,
        val non_field_errors: Array<String>? = null,
        val username: Array<String>? = null,
        val password: Array<String>? = null) : ApiFormError {
    fun userNameErrors() = fieldError(username)
    fun passwordErrors() = fieldError(password)
    fun nonFieldErrors() = fieldError(non_field_errors)
}
