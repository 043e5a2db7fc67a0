/*
 * Pairs one quarter with its cameras, and the user cameras endpoint returns a list of these.
 */
package ru.sybetra.cams.api.response

import ru.sybetra.cams.mvp.models.Camera
import ru.sybetra.cams.mvp.models.Quarter

class UserQuartersCamerasResponse(
        val quarter: Quarter,
        val cameras: MutableList<Camera>)
