/*
 * Contract for building a CamsPlayer's renderers and canceling a pending build.
 */
package ru.sybetra.cams.ui.player

interface RendererBuilder {
    fun buildRenderers(player: CamsPlayer)
    fun cancel()
}
