/*
 * Keeps the splash view state: setAuthorized is queued under AddToEndStrategy, forwarded to each
 * attached view, and replayed later by restoreState.
 */
package ru.sybetra.cams.mvp.views

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.ViewCommands
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `SplashView$$State` : MvpViewState<SplashView>(), SplashView {
    private val mViewCommands: ViewCommands<SplashView> = ViewCommands<SplashView>()

    override fun setAuthorized(isAuthorized: Boolean) {
        val command: SetAuthorizedCommand = SetAuthorizedCommand(isAuthorized)
        this.mViewCommands.beforeApply(command)
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.setAuthorized(isAuthorized)
            }
            this.mViewCommands.afterApply(command)
        }
    }

    /**
     * Stores the flag so replay repeats it; because each call is appended, setAuthorized(false)
     * then setAuthorized(true) replays both, and the view ends with true.
     */
    private inner class SetAuthorizedCommand(val isAuthorized: Boolean) : ViewCommand<SplashView>("setAuthorized", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SplashView) {
            mvpView.setAuthorized(this.isAuthorized)
        }
    }

    /**
     * If setAuthorized has never been called, the queue is empty and the new view is left
     * untouched.
     */
    public override fun restoreState(view: SplashView) {
        if (!this.mViewCommands.isEmpty) {
            this.mViewCommands.reapply(view)
        }
    }
}
