/*
 * Keeps the sign-out view state: signOut is queued under AddToEndStrategy, forwarded to each
 * attached view, and replayed onto views that attach later.
 */
package ru.sybetra.cams.mvp.views

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.ViewCommands
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `SignOutView$$State` : MvpViewState<SignOutView>(), SignOutView {
    private val mViewCommands: ViewCommands<SignOutView> = ViewCommands<SignOutView>()

    override fun signOut() {
        val command: SignOutCommand = SignOutCommand()
        this.mViewCommands.beforeApply(command)
        // With no view attached, only the queued command remains, and a later restoreState
        // delivers signOut at that point.
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.signOut()
            }
            this.mViewCommands.afterApply(command)
        }
    }

    private inner class SignOutCommand : ViewCommand<SignOutView>("signOut", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SignOutView) {
            mvpView.signOut()
        }
    }

    public override fun restoreState(view: SignOutView) {
        // Each signOut call is appended, so two calls are replayed as two signOut calls.
        if (!this.mViewCommands.isEmpty) {
            this.mViewCommands.reapply(view)
        }
    }
}
