/*
 * Keeps the login screen's view state. Each LoginView call made on it is wrapped in a command,
 * placed in the shared command queue, and then forwarded to every attached view. The queue is
 * updated before forwarding, so a call made while no view is attached is still recorded, and
 * restoreState replays it onto a view that attaches later. Every command here uses
 * AddToEndStrategy, so the queue keeps the full call history in order rather than only the latest
 * call of each kind.
 */
package ru.sybetra.cams.mvp.views

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.ViewCommands
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `LoginView$$State` : MvpViewState<LoginView>(), LoginView {
  /**
   * Queue of commands shared by all overrides and restoreState; its strategies decide which
   * commands stay recorded for replay.
   */
  private val mViewCommands: ViewCommands<LoginView> = ViewCommands<LoginView>()

  /**
   * Every override below follows the same pattern: record the command, call each attached view,
   * then let the strategy finish. With two attached views, both receive the same login and
   * password, and one StartLoginCommand is queued for both.
   */
  override fun startLogin(login: String, password: String) {
    val command: StartLoginCommand = StartLoginCommand(login, password)
    this.mViewCommands.beforeApply(command)
    // With a null or empty view set, the loop and afterApply are skipped, but the command queued
    // above stays for replay.
    if(this.mViews != null && !this.mViews!!.isEmpty()) {
      val iterator: Iterator<LoginView> = this.mViews!!.iterator()

      while(iterator.hasNext()) {
        val view: LoginView = iterator.next()

        view.startLogin(login, password)
      }

      // Runs once per call, after all views have received it, not once per view.
      this.mViewCommands.afterApply(command)
    }

  }

  override fun onSuccessLogin() {
    val command: OnSuccessLoginCommand = OnSuccessLoginCommand()
    this.mViewCommands.beforeApply(command)
    if(this.mViews != null && !this.mViews!!.isEmpty()) {
      val iterator: Iterator<LoginView> = this.mViews!!.iterator()

      while(iterator.hasNext()) {
        val view: LoginView = iterator.next()

        view.onSuccessLogin()
      }

      this.mViewCommands.afterApply(command)
    }

  }

  override fun onFailureLogin(errorMessage: String) {
    val command: OnFailureLoginCommand = OnFailureLoginCommand(errorMessage)
    this.mViewCommands.beforeApply(command)
    if(this.mViews != null && !this.mViews!!.isEmpty()) {
      val iterator: Iterator<LoginView> = this.mViews!!.iterator()

      while(iterator.hasNext()) {
        val view: LoginView = iterator.next()

        view.onFailureLogin(errorMessage)
      }

      this.mViewCommands.afterApply(command)
    }

  }

  /**
   * Progress calls are appended, so showProgress(5) followed by hideProgress() queues both, and
   * replaying them in order on a new view ends with progress hidden.
   */
  override fun showProgress(msgId: Int) {
    val command: ShowProgressCommand = ShowProgressCommand(msgId)
    this.mViewCommands.beforeApply(command)
    if(this.mViews != null && !this.mViews!!.isEmpty()) {
      val iterator: Iterator<LoginView> = this.mViews!!.iterator()

      while(iterator.hasNext()) {
        val view: LoginView = iterator.next()

        view.showProgress(msgId)
      }

      this.mViewCommands.afterApply(command)
    }

  }

  override fun hideProgress() {
    val command: HideProgressCommand = HideProgressCommand()
    this.mViewCommands.beforeApply(command)
    if(this.mViews != null && !this.mViews!!.isEmpty()) {
      val iterator: Iterator<LoginView> = this.mViews!!.iterator()

      while(iterator.hasNext()) {
        val view: LoginView = iterator.next()

        view.hideProgress()
      }

      this.mViewCommands.afterApply(command)
    }

  }

  override fun showError(error: String) {
    val command: ShowErrorCommand = ShowErrorCommand(error)
    this.mViewCommands.beforeApply(command)
    if(this.mViews != null && !this.mViews!!.isEmpty()) {
      val iterator: Iterator<LoginView> = this.mViews!!.iterator()

      while(iterator.hasNext()) {
        val view: LoginView = iterator.next()

        view.showError(error)
      }

      this.mViewCommands.afterApply(command)
    }

  }

  /**
   * This overload queues a ShowError1Command that is also tagged showError; AddToEndStrategy does
   * not merge commands by tag, so calls to both overloads are kept side by side.
   */
  override fun showError(errorStrId: Int) {
    val command: ShowError1Command = ShowError1Command(errorStrId)
    this.mViewCommands.beforeApply(command)
    if(this.mViews != null && !this.mViews!!.isEmpty()) {
      val iterator: Iterator<LoginView> = this.mViews!!.iterator()

      while(iterator.hasNext()) {
        val view: LoginView = iterator.next()

        view.showError(errorStrId)
      }

      this.mViewCommands.afterApply(command)
    }

  }

  /**
   * Called for a view that attaches; it replays every queued command in queue order, so the new
   * view goes through the recorded sequence of calls.
   */
  public override fun restoreState(view: LoginView) {
    if(!this.mViewCommands.isEmpty()) {
      this.mViewCommands.reapply(view)
    }

  }

  /**
   * Holds the credentials so that replay repeats startLogin with the same login and password on
   * each restore.
   */
  private inner class StartLoginCommand(val login: String, val password: String) : ViewCommand<LoginView>("startLogin", AddToEndStrategy::class.java) {
    override fun apply(mvpView: LoginView) {
      mvpView.startLogin(this.login, this.password)
    }
  }

  private inner class OnSuccessLoginCommand : ViewCommand<LoginView>("onSuccessLogin", AddToEndStrategy::class.java) {
    override fun apply(mvpView: LoginView) {
      mvpView.onSuccessLogin()
    }
  }

  private inner class OnFailureLoginCommand(val errorMessage: String) : ViewCommand<LoginView>("onFailureLogin", AddToEndStrategy::class.java) {
    override fun apply(mvpView: LoginView) {
      mvpView.onFailureLogin(this.errorMessage)
    }
  }

  private inner class ShowProgressCommand(val msgId: Int) : ViewCommand<LoginView>("showProgress", AddToEndStrategy::class.java) {
    override fun apply(mvpView: LoginView) {
      mvpView.showProgress(this.msgId)
    }
  }

  private inner class HideProgressCommand : ViewCommand<LoginView>("hideProgress", AddToEndStrategy::class.java) {
    override fun apply(mvpView: LoginView) {
      mvpView.hideProgress()
    }
  }

  private inner class ShowErrorCommand(val error: String) : ViewCommand<LoginView>("showError", AddToEndStrategy::class.java) {
    override fun apply(mvpView: LoginView) {
      mvpView.showError(this.error)
    }
  }

  private inner class ShowError1Command(val errorStrId: Int) : ViewCommand<LoginView>("showError", AddToEndStrategy::class.java) {
    override fun apply(mvpView: LoginView) {
      mvpView.showError(this.errorStrId)
    }
  }
}
