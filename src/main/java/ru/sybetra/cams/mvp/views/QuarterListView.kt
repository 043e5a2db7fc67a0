/*
 * Defines the calls a presenter makes on the quarter list screen; only onLoadList is annotated, so
 * the latest list replaces earlier ones in replay.
 */
package ru.sybetra.cams.mvp.views

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import ru.sybetra.cams.api.response.UserQuartersCamerasResponse

interface QuarterListView : MvpView {
  @StateStrategyType(AddToEndSingleStrategy::class)
  fun onLoadList(data: MutableList<UserQuartersCamerasResponse>)

  fun toggleNode(tag: String)

  fun onError(msg: String)

  fun showProgress(msgId: Int)

  fun hideProgress()
}
