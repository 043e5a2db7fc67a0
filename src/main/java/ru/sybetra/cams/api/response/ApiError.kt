/*
 * Error body holding only an optional detail message, null when absent.
 */
package ru.sybetra.cams.api.response

class ApiError(val detail: String? = null)
