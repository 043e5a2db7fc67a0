package ru.sybetra.cams.mvp.presenters

import com.arellomobile.mvp.ViewStateClassNameProvider

// Moxy looks this class up by name
open class `PlayerPresenter$$ViewStateClassNameProvider` : ViewStateClassNameProvider("ru.sybetra.cams.mvp.views.PlayerView\$\$State")
