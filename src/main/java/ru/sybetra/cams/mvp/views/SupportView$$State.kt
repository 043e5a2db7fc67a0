/*
 * Keeps view state for a screen with no calls: nothing is ever queued, so restoreState finds the
 * queue empty and replays nothing.
 */
package ru.sybetra.cams.mvp.views

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommands

class `SupportView$$State` : MvpViewState<SupportView>(), SupportView {
    private val mViewCommands: ViewCommands<SupportView> = ViewCommands<SupportView>()

    public override fun restoreState(view: SupportView) {
        if (!this.mViewCommands.isEmpty) {
            this.mViewCommands.reapply(view)
        }
    }
}
