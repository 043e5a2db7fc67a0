/*
 * Joins a field's error messages one per line, and a null field gives an empty string.
 */
package ru.sybetra.cams.api.response

interface ApiFormError {
    fun fieldError(field: Array<String>?) = field?.joinToString("\n") ?: ""
}
