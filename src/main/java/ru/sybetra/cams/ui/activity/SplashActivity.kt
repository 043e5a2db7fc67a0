/*
 * Entry screen that decides where the user goes. After a 500 ms delay it asks SplashPresenter to
 * check authorization. setAuthorized, the SplashView callback, then opens MainActivity or
 * LoginActivity for a result. When that activity returns, onActivityResult finishes the splash
 * whatever the codes.
 */
package ru.sybetra.cams.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import com.arellomobile.mvp.presenter.InjectPresenter
import com.crashlytics.android.Crashlytics

import io.fabric.sdk.android.Fabric

import ru.sybetra.cams.R
import ru.sybetra.cams.mvp.common.MvpAppCompatActivity
import ru.sybetra.cams.mvp.presenters.SplashPresenter
import ru.sybetra.cams.mvp.views.SplashView

class SplashActivity : MvpAppCompatActivity(), SplashView {

    @InjectPresenter lateinit var mSplashPresenter: SplashPresenter

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        Fabric.with(this, Crashlytics())
        // Attached by hand before the delayed check is posted, so the presenter has this view when
        // it answers.
        mSplashPresenter.attachView(this)

        // Check authorization after a short splash delay
        handler.postDelayed(
                {
                    mSplashPresenter.checkAuthorization()
                },500)
    }

    /**
     * An intent arriving at an existing instance skips the delay and checks again at once.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        mSplashPresenter.attachView(this)
        mSplashPresenter.checkAuthorization()
    }


    override fun onDestroy() {
        super.onDestroy()
        // The delayed check must not run for a splash that is gone.
        handler.removeCallbacksAndMessages(null)
        mSplashPresenter.detachView(this)
    }

    override fun setAuthorized(isAuthorized: Boolean) {
        val intent = Intent(this, if (isAuthorized) MainActivity::class.java else LoginActivity::class.java)
        startActivityForResult(intent, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        finish()
    }
}
