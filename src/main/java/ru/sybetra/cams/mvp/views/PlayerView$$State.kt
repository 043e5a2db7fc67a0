/*
 * Keeps the player screen's view state. Each PlayerView call is queued by its strategy, forwarded
 * to every attached view, and replayed by restoreState onto views that attach later. The
 * strategies differ per call: start is never recorded, play keeps only its most recent call, and
 * the pause, controls, progress and error calls are appended every time. A returning view is
 * therefore rebuilt with the last camera and URL played plus the full history of the other calls.
 */
package ru.sybetra.cams.mvp.views

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.ViewCommands
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

import ru.sybetra.cams.mvp.models.Camera

class `PlayerView$$State` : MvpViewState<PlayerView>(), PlayerView {
  /**
   * Command queue shared by all overrides and restoreState.
   */
  private val mViewCommands: ViewCommands<PlayerView> = ViewCommands<PlayerView>()

  /**
   * SkipStrategy leaves the queue untouched, so start is never replayed; calling it while no view
   * is attached has no lasting effect.
   */
  private inner class StartCommand : ViewCommand<PlayerView>("start", SkipStrategy::class.java) {
    override fun apply(mvpView: PlayerView) {
      mvpView.start()
    }
  }

  /**
   * AddToEndSingleStrategy drops the earlier play command before appending this one. After play(a,
   * u1) then play(b, u2), only the second remains, and replay plays camera b at u2.
   */
  private inner class PlayCommand(val camera: Camera, val url: String) : ViewCommand<PlayerView>("play", AddToEndSingleStrategy::class.java) {
    override fun apply(mvpView: PlayerView) {
      mvpView.play(this.camera, this.url)
    }
  }

  /**
   * Appended on every call, so repeated pause calls all stay queued and each one is replayed.
   */
  private inner class PauseCommand : ViewCommand<PlayerView>("pause", AddToEndStrategy::class.java) {
    override fun apply(mvpView: PlayerView) {
      mvpView.pause()
    }
  }

  /**
   * Show and hide are separate appended commands; replay runs them in the order issued, so the
   * last one called decides whether the controls end up visible.
   */
  private inner class ShowMoveControlsCommand : ViewCommand<PlayerView>("showMoveControls", AddToEndStrategy::class.java) {
    override fun apply(mvpView: PlayerView) {
      mvpView.showMoveControls()
    }
  }

  private inner class HideMoveControlsCommand : ViewCommand<PlayerView>("hideMoveControls", AddToEndStrategy::class.java) {
    override fun apply(mvpView: PlayerView) {
      mvpView.hideMoveControls()
    }
  }

  private inner class ShowProgressCommand(val msgId: Int) : ViewCommand<PlayerView>("showProgress", AddToEndStrategy::class.java) {
    override fun apply(mvpView: PlayerView) {
      mvpView.showProgress(this.msgId)
    }
  }

  private inner class HideProgressCommand : ViewCommand<PlayerView>("hideProgress", AddToEndStrategy::class.java) {
    override fun apply(mvpView: PlayerView) {
      mvpView.hideProgress()
    }
  }

  private inner class OnErrorCommand(val msg: String) : ViewCommand<PlayerView>("onError", AddToEndStrategy::class.java) {
    override fun apply(mvpView: PlayerView) {
      mvpView.onError(this.msg)
    }
  }

  /**
   * Forwards straight to each attached view; the queue keeps nothing from this command.
   */
  override fun start() {
    val command: StartCommand = StartCommand()
    this.mViewCommands.beforeApply(command)
    if(this.mViews != null && !this.mViews!!.isEmpty()) {
      val iterator: Iterator<PlayerView> = this.mViews!!.iterator()

      while(iterator.hasNext()) {
        val view: PlayerView = iterator.next()

        view.start()
      }

      this.mViewCommands.afterApply(command)
    }

  }

  /**
   * Queued before forwarding, so a play issued while no view is attached still reaches the next
   * view through restoreState.
   */
  override fun play(camera: Camera, url: String) {
    val command: PlayCommand = PlayCommand(camera, url)
    this.mViewCommands.beforeApply(command)
    if(this.mViews != null && !this.mViews!!.isEmpty()) {
      val iterator: Iterator<PlayerView> = this.mViews!!.iterator()

      while(iterator.hasNext()) {
        val view: PlayerView = iterator.next()

        view.play(camera, url)
      }

      this.mViewCommands.afterApply(command)
    }

  }

  override fun pause() {
    val command: PauseCommand = PauseCommand()
    this.mViewCommands.beforeApply(command)
    if(this.mViews != null && !this.mViews!!.isEmpty()) {
      val iterator: Iterator<PlayerView> = this.mViews!!.iterator()

      while(iterator.hasNext()) {
        val view: PlayerView = iterator.next()

        view.pause()
      }

      this.mViewCommands.afterApply(command)
    }

  }

  override fun showMoveControls() {
    val command: ShowMoveControlsCommand = ShowMoveControlsCommand()
    this.mViewCommands.beforeApply(command)
    if(this.mViews != null && !this.mViews!!.isEmpty()) {
      val iterator: Iterator<PlayerView> = this.mViews!!.iterator()

      while(iterator.hasNext()) {
        val view: PlayerView = iterator.next()

        view.showMoveControls()
      }

      this.mViewCommands.afterApply(command)
    }

  }

  override fun hideMoveControls() {
    val command: HideMoveControlsCommand = HideMoveControlsCommand()
    this.mViewCommands.beforeApply(command)
    if(this.mViews != null && !this.mViews!!.isEmpty()) {
      val iterator: Iterator<PlayerView> = this.mViews!!.iterator()

      while(iterator.hasNext()) {
        val view: PlayerView = iterator.next()

        view.hideMoveControls()
      }

      this.mViewCommands.afterApply(command)
    }

  }

  override fun showProgress(msgId: Int) {
    val command: ShowProgressCommand = ShowProgressCommand(msgId)
    this.mViewCommands.beforeApply(command)
    if(this.mViews != null && !this.mViews!!.isEmpty()) {
      val iterator: Iterator<PlayerView> = this.mViews!!.iterator()

      while(iterator.hasNext()) {
        val view: PlayerView = iterator.next()

        view.showProgress(msgId)
      }

      this.mViewCommands.afterApply(command)
    }

  }

  override fun hideProgress() {
    val command: HideProgressCommand = HideProgressCommand()
    this.mViewCommands.beforeApply(command)
    if(this.mViews != null && !this.mViews!!.isEmpty()) {
      val iterator: Iterator<PlayerView> = this.mViews!!.iterator()

      while(iterator.hasNext()) {
        val view: PlayerView = iterator.next()

        view.hideProgress()
      }

      this.mViewCommands.afterApply(command)
    }

  }

  override fun onError(msg: String) {
    val command: OnErrorCommand = OnErrorCommand(msg)
    this.mViewCommands.beforeApply(command)
    if(this.mViews != null && !this.mViews!!.isEmpty()) {
      val iterator: Iterator<PlayerView> = this.mViews!!.iterator()

      while(iterator.hasNext()) {
        val view: PlayerView = iterator.next()

        view.onError(msg)
      }

      this.mViewCommands.afterApply(command)
    }

  }

  /**
   * Replays queued commands in order; start is never among them because SkipStrategy never queues
   * it.
   */
  public override fun restoreState(view: PlayerView) {
    if(!this.mViewCommands.isEmpty()) {
      this.mViewCommands.reapply(view)
    }

  }
}
