/*
 * Declares a presenter for SupportView with no behaviour of its own.
 */
package ru.sybetra.cams.mvp.presenters

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import ru.sybetra.cams.mvp.views.SupportView

@InjectViewState
class SupportPresenter : MvpPresenter<SupportView>()
