package ru.sybetra.cams.mvp.models

/**
 * The login answer: the JWT token for later requests.
 */
class User(val token: String)
