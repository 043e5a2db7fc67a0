/*
 * Plays one camera's stream chosen from a list. initData sets the list and the current camera and
 * requests a view token, whose reply is turned into a stream URL passed to the view's play.
 * openPrevCamera and openNextCamera move the current camera around the list with wrap-around, and
 * each move requests a new token. cameras and currentCamera are lateinit, so initData must run
 * before loadToken or either move method, or an UninitializedPropertyAccessException is thrown.
 */
package ru.sybetra.cams.mvp.presenters

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.sybetra.cams.R
import ru.sybetra.cams.api.CamsClient
import ru.sybetra.cams.api.response.ApiError
import ru.sybetra.cams.api.response.CameraViewTokenResponse
import ru.sybetra.cams.mvp.models.Camera
import ru.sybetra.cams.mvp.views.PlayerView
import ru.sybetra.cams.utils.PrefsUtils

@InjectViewState
class PlayerPresenter : MvpPresenter<PlayerView>() {
    lateinit var cameras: List<Camera>
    lateinit var currentCamera: Camera
    val apiClient = CamsClient()

    fun initData(currentCamera: Camera, cameras: List<Camera>) {
        this.currentCamera = currentCamera
        this.cameras = cameras
        loadToken()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.start()
    }

    fun loadToken() {
        viewState.showProgress(R.string.dialog_wait)

        // With fewer than two cameras there is nothing to step to, so the move controls are
        // hidden.
        if (cameras.size < 2) {
            viewState.hideMoveControls()
        } else {
            viewState.showMoveControls()
        }

        val jwtToken = PrefsUtils.jwtToken
        // Captures the camera this request is for, so onResponse can compare it by equals with
        // currentCamera and drop replies that arrive after a switch; the newer request has already
        // shown its own progress dialog.
        val requestedCamera = currentCamera
        apiClient.getCameraViewToken(jwtToken, currentCamera.number)
            .enqueue(object : Callback<CameraViewTokenResponse> {
                override fun onFailure(call: Call<CameraViewTokenResponse>?, t: Throwable?) {
                    viewState.hideProgress()
                    viewState.onError(t.toString())
                }

                override fun onResponse(
                    call: Call<CameraViewTokenResponse>?, response: Response<CameraViewTokenResponse>?
                ) {
                    // A reply for a camera that was switched away from is dropped.
                    if (requestedCamera != currentCamera) return
                    viewState.hideProgress()
                    if (response == null) {
                        throw NullPointerException()
                    }
                    if (response.isSuccessful) {
                        viewState.play(
                            currentCamera,
                            buildPlayerUrl(response.body()!!.token, response.body()!!.server)
                        )
                    } else {
                        // Parse the error body; an unreadable body gives an empty error
                        val errorConverter = CamsClient().getRetrofit()
                            .responseBodyConverter<ApiError>(ApiError::class.java, arrayOfNulls<Annotation>(0))

                        val err: ApiError = try {
                            errorConverter.convert(response.errorBody())
                        } catch (e: IOException) {
                            ApiError()
                        }

                        // An error body without detail shows nothing beyond the hidden progress
                        // dialog.
                        if (err.detail != null) {
                            viewState.onError(err.detail)
                        }
                    }
                }
            })
    }

    fun buildPlayerUrl(token: String, server: String) =
        "http://${server}/${currentCamera.number}/index.m3u8?token=${token}"

    fun openPrevCamera() {
        if (cameras.isEmpty()) {
            return
        }

        // indexOf gives -1 when currentCamera is not in the list, which falls to the else branch
        // and picks the last camera; with three cameras, index 0 wraps to 2.
        var index = cameras.indexOf(currentCamera)
        if (index > 0) {
            index--
        } else {
            index = cameras.size - 1
        }
        currentCamera = cameras[index]

        loadToken()
    }

    fun openNextCamera() {
        if (cameras.isEmpty()) {
            return
        }

        // An index of -1 or the last index both lead to 0; with three cameras, index 2 wraps to 0.
        var index = cameras.indexOf(currentCamera)
        if (index < cameras.size - 1) {
            index++
        } else {
            index = 0
        }
        currentCamera = cameras[index]

        loadToken()
    }
}
