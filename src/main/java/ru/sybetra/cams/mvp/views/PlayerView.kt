/*
 * Defines the calls a presenter makes on the player screen. The annotations make start never
 * recorded and keep only the latest play, while unannotated methods are appended.
 */
package ru.sybetra.cams.mvp.views

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import ru.sybetra.cams.mvp.models.Camera

interface PlayerView : MvpView {

  @StateStrategyType(SkipStrategy::class)
  fun start()

  @StateStrategyType(AddToEndSingleStrategy::class)
  fun play(camera: Camera, url: String)

  fun pause()

  fun showMoveControls()

  fun hideMoveControls()

  fun showProgress(msgId: Int)

  fun hideProgress()

  fun onError(msg: String)
}
