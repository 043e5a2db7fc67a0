package ru.sybetra.cams.mvp.common

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.arellomobile.mvp.MvpDelegate

/**
 * Drives the Moxy delegate: presenters are injected on create, the view is attached on start and
 * detached on stop or when its state is saved, and the presenters are dropped when it finishes.
 */
abstract class MvpAppCompatActivity : AppCompatActivity() {
    val mvpDelegate by lazy { MvpDelegate<MvpAppCompatActivity>(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        mvpDelegate.onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mvpDelegate.onDetach()
    }

    override fun onStop() {
        super.onStop()
        mvpDelegate.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) mvpDelegate.onDestroy()
    }
}
