package ru.sybetra.cams.mvp.common

import android.os.Bundle
import android.support.v4.app.Fragment

import com.arellomobile.mvp.MvpDelegate

/**
 * Drives the Moxy delegate like MvpAppCompatActivity; the presenters are dropped when the fragment
 * is removed or its activity finishes.
 */
abstract class MvpAppCompatFragment : Fragment() {
    val mvpDelegate by lazy { MvpDelegate<MvpAppCompatFragment>(this) }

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
        if (isRemoving || activity?.isFinishing == true) mvpDelegate.onDestroy()
    }
}
