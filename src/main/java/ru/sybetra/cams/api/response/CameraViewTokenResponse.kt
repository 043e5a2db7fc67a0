/*
 * Response carrying a camera's view token, its server and extra servers.
 */
package ru.sybetra.cams.api.response

class CameraViewTokenResponse (
        val token: String,
        val server: String,
        val extraServer: List<String>)
