/*
 * Fetches the user's uploaded-file list and deletes files, using the token stored under
 * "user_token". Results go back to the view as a list or an error message. A successful delete
 * triggers a fresh list request, so the view only ever receives list results. Every subscription
 * goes into one CompositeDisposable, which onBindView creates and onDestroy clears.
 */
package com.renterix.app.mvp.userfilelist

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.UserFile
import com.renterix.app.util.MMKVUtils
import com.timmy.mvp.BasePresenter
import io.reactivex.disposables.CompositeDisposable

class UserFileListPresenter : BasePresenter<UserFileListView>(), UserFileListMvp.Presenter {
    /**
     * Stays null until onBindView runs; any subscription made before then is not tracked and is
     * never cleared.
     */
    private var compositeDisposable: CompositeDisposable? = null

    override fun onBindView() {
        compositeDisposable = CompositeDisposable()
    }

    override fun requestUploadCompleteList(httpRequest: HttpRequest) {
        val token = MMKVUtils.defaultHolder().decodeString("user_token")
        // If no model is registered, the safe calls skip the whole request and the view gets no
        // callback.
        val result = getModel(UserFileListModel::class.java)?.requestUploadCompleteList(httpRequest, token)
        result?.subscribe(
            {
                // Code 0 means success; any other code passes the server's msg to the view.
                if(it.code == 0 ){
                    val data = it.data
                    if(data != null){
                        getMvpView().getUploadCompleteListSuccess(data.list)
                    }else{
                        // A successful response with null data is shown as an empty list rather
                        // than an error.
                        getMvpView().getUploadCompleteListSuccess(ArrayList())
                    }
                }else{
                    getMvpView().getUploadCompleteListFailed(it.msg)
                }
            },
            {
                // Transport errors are logged and replaced by a fixed network-error message
                // instead of the exception text.
                it.printStackTrace()
                getMvpView().getUploadCompleteListFailed("当前网络异常")
            }
        )?.let {
            compositeDisposable?.add(it)
        }
    }

    override fun deleteFile(httpRequest: HttpRequest, data: UserFile) {
        val token = MMKVUtils.defaultHolder().decodeString("user_token")
        val result = getModel(UserFileListModel::class.java)?.requestDeleteFile(httpRequest, data, token)
        result?.subscribe(
            {
                if (it.code == 0) {
                    // Rather than removing the item locally, a successful delete reloads the whole
                    // list from the server.
                    requestUploadCompleteList(httpRequest)
                } else {
                    getMvpView().getUploadCompleteListFailed("文件删除失败")
                }
            },
            {
                // Server rejections and transport errors both produce the same fixed message
                // through the list-failure callback.
                getMvpView().getUploadCompleteListFailed("文件删除失败")
            }
        )?.let {
            compositeDisposable?.add(it)
        }

    }

    private fun getMvpView(): UserFileListMvp.View {
        // Throws a ClassCastException if the bound view does not implement UserFileListMvp.View.
        return this.view as UserFileListMvp.View
    }


    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every tracked request, so no callback reaches a destroyed view, while the
        // container itself stays reusable.
        compositeDisposable?.clear()
    }
}
