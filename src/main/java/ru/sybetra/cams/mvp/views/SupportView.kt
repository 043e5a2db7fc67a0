/*
 * Marks the support screen as a view with no presenter calls.
 */
package ru.sybetra.cams.mvp.views

import com.arellomobile.mvp.MvpView

interface SupportView : MvpView
