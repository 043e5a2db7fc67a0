/*
 * Loads the list of quarters and cameras for the stored user when the first view attaches, and
 * hands it to the view; failures become error messages. The request uses the token and username
 * held in PrefsUtils, so both must already be stored. nodeSelected only forwards a tree node's tag
 * to the view for toggling.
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
import ru.sybetra.cams.api.response.UserQuartersCamerasResponse
import ru.sybetra.cams.mvp.views.QuarterListView
import ru.sybetra.cams.tree.TagTreeNode
import ru.sybetra.cams.utils.PrefsUtils

@InjectViewState
class QuarterListPresenter : MvpPresenter<QuarterListView>() {
    val apiClient = CamsClient()

    /**
     * Runs only on the first attach, so the request is not repeated when the view is recreated.
     */
    override fun onFirstViewAttach() {
        viewState.showProgress(R.string.dialog_wait)
        apiClient.getUserQuarterCameras(PrefsUtils.jwtToken, PrefsUtils.username)
            .enqueue(object : Callback<List<UserQuartersCamerasResponse>> {
                override fun onFailure(call: Call<List<UserQuartersCamerasResponse>>?, t: Throwable?) {
                    viewState.hideProgress()
                    viewState.onError(t.toString())
                }

                override fun onResponse(
                    call: Call<List<UserQuartersCamerasResponse>>?,
                    response: Response<List<UserQuartersCamerasResponse>>?
                ) {
                    viewState.hideProgress()
                    if (response == null) {
                        throw NullPointerException()
                    }
                    if (response.isSuccessful) {
                        // toMutableList copies the reply body into a new mutable list for the
                        // view.
                        viewState.onLoadList(response.body()!!.toMutableList())
                    } else {
                        // Parse the error body; an unreadable body gives an empty error
                        val errorConverter = CamsClient().getRetrofit()
                            .responseBodyConverter<ApiError>(ApiError::class.java, arrayOfNulls<Annotation>(0))

                        var err: ApiError = try {
                            errorConverter.convert(response.errorBody())
                        } catch (e: IOException) {
                            ApiError()
                        }

                        // An error body without detail shows nothing to the user apart from hiding
                        // the progress dialog.
                        if (err.detail != null) {
                            viewState.onError(err.detail!!)
                        }
                    }
                }
            })
    }

    fun nodeSelected(treeNode: TagTreeNode) {
        // The node's tag is what the view uses to find the node to toggle.
        viewState.toggleNode(treeNode.tag)
    }
}
