/*
 * Keeps the quarter list screen's view state. Each call is queued under its strategy, forwarded to
 * every attached view, and replayed onto later views by restoreState. onLoadList keeps only its
 * latest list, while toggles, errors and progress calls are appended on every call, so the queue
 * grows with use.
 */
package ru.sybetra.cams.mvp.views

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.ViewCommands
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import ru.sybetra.cams.api.response.UserQuartersCamerasResponse

class `QuarterListView$$State` : MvpViewState<QuarterListView>(), QuarterListView {
  /**
   * Queue shared by all overrides and restoreState.
   */
  private val mViewCommands: ViewCommands<QuarterListView> = ViewCommands<QuarterListView>()

  /**
   * A second onLoadList removes the first command and appends itself at the end. Any toggleNode
   * commands issued before it therefore stay ahead of it in the queue and are replayed before the
   * list is loaded.
   */
  private inner class OnLoadListCommand(val data: MutableList<UserQuartersCamerasResponse>) : ViewCommand<QuarterListView>("onLoadList", AddToEndSingleStrategy::class.java) {
    override fun apply(mvpView: QuarterListView) {
      mvpView.onLoadList(this.data)
    }
  }

  /**
   * The tag is stored so each replayed toggle targets the same node; toggling one tag twice queues
   * two commands, and both are replayed.
   */
  private inner class ToggleNodeCommand(val tag: String) : ViewCommand<QuarterListView>("toggleNode", AddToEndStrategy::class.java) {
    override fun apply(mvpView: QuarterListView) {
      mvpView.toggleNode(this.tag)
    }
  }

  private inner class OnErrorCommand(val msg: String) : ViewCommand<QuarterListView>("onError", AddToEndStrategy::class.java) {
    override fun apply(mvpView: QuarterListView) {
      mvpView.onError(this.msg)
    }
  }

  private inner class ShowProgressCommand(val msgId: Int) : ViewCommand<QuarterListView>("showProgress", AddToEndStrategy::class.java) {
    override fun apply(mvpView: QuarterListView) {
      mvpView.showProgress(this.msgId)
    }
  }

  private inner class HideProgressCommand : ViewCommand<QuarterListView>("hideProgress", AddToEndStrategy::class.java) {
    override fun apply(mvpView: QuarterListView) {
      mvpView.hideProgress()
    }
  }

  /**
   * Every attached view receives the same list; with none attached, the list is only queued for
   * the next restore.
   */
  override fun onLoadList(data: MutableList<UserQuartersCamerasResponse>) {
    val command: OnLoadListCommand = OnLoadListCommand(data)
    this.mViewCommands.beforeApply(command)
    if(this.mViews != null && !this.mViews!!.isEmpty()) {
      val iterator: Iterator<QuarterListView> = this.mViews!!.iterator()

      while(iterator.hasNext()) {
        val view: QuarterListView = iterator.next()

        view.onLoadList(data)
      }

      this.mViewCommands.afterApply(command)
    }

  }

  override fun toggleNode(tag: String) {
    val command: ToggleNodeCommand = ToggleNodeCommand(tag)
    this.mViewCommands.beforeApply(command)
    if(this.mViews != null && !this.mViews!!.isEmpty()) {
      val iterator: Iterator<QuarterListView> = this.mViews!!.iterator()

      while(iterator.hasNext()) {
        val view: QuarterListView = iterator.next()

        view.toggleNode(tag)
      }

      this.mViewCommands.afterApply(command)
    }

  }

  override fun onError(msg: String) {
    val command: OnErrorCommand = OnErrorCommand(msg)
    this.mViewCommands.beforeApply(command)
    if(this.mViews != null && !this.mViews!!.isEmpty()) {
      val iterator: Iterator<QuarterListView> = this.mViews!!.iterator()

      while(iterator.hasNext()) {
        val view: QuarterListView = iterator.next()

        view.onError(msg)
      }

      this.mViewCommands.afterApply(command)
    }

  }

  /**
   * Progress calls are appended, so a showProgress with no later hideProgress is replayed as shown
   * progress on the next view.
   */
  override fun showProgress(msgId: Int) {
    val command: ShowProgressCommand = ShowProgressCommand(msgId)
    this.mViewCommands.beforeApply(command)
    if(this.mViews != null && !this.mViews!!.isEmpty()) {
      val iterator: Iterator<QuarterListView> = this.mViews!!.iterator()

      while(iterator.hasNext()) {
        val view: QuarterListView = iterator.next()

        view.showProgress(msgId)
      }

      this.mViewCommands.afterApply(command)
    }

  }

  override fun hideProgress() {
    val command: HideProgressCommand = HideProgressCommand()
    this.mViewCommands.beforeApply(command)
    if(this.mViews != null && !this.mViews!!.isEmpty()) {
      val iterator: Iterator<QuarterListView> = this.mViews!!.iterator()

      while(iterator.hasNext()) {
        val view: QuarterListView = iterator.next()

        view.hideProgress()
      }

      this.mViewCommands.afterApply(command)
    }

  }

  /**
   * Replays the queue in order; if no call has been made yet, the queue is empty and the new view
   * is left untouched.
   */
  public override fun restoreState(view: QuarterListView) {
    if(!this.mViewCommands.isEmpty()) {
      this.mViewCommands.reapply(view)
    }

  }
}
