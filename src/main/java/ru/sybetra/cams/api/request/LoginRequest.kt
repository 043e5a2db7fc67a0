/*
 * Holds the username and password sent in a login request.
 */
package ru.sybetra.cams.api.request

class LoginRequest(val username: String, val password: String)
