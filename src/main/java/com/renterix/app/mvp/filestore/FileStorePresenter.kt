/*
 * Reads the saved token, asks FileStoreModel for the completed-upload list and passes the outcome
 * to the view. Subscriptions go into a CompositeDisposable that is created in onBindView and
 * cleared in onDestroy.
 */
package com.renterix.app.mvp.filestore

import com.renterix.app.https.HttpRequest
import com.renterix.app.util.MMKVUtils
import com.timmy.mvp.BasePresenter
import io.reactivex.disposables.CompositeDisposable

class FileStorePresenter : BasePresenter<FileStoreView>(), FileStoreMvp.Presenter {

    private var compositeDisposable: CompositeDisposable? = null

    override fun onBindView() {
        compositeDisposable = CompositeDisposable()
    }

    override fun requestUploadCompleteList(httpRequest: HttpRequest) {
        // The token is read from MMKV under user_token on every request, so the most recently
        // stored token is always the one sent.
        val token = MMKVUtils.defaultHolder().decodeString("user_token")
        val model = getModel(FileStoreModel::class.java)
        model?.requestUploadCompleteList(httpRequest, token)?.subscribe({ baseData ->
            if (baseData.code == 0) {
                val userFileList = baseData.data
                val list = userFileList?.list
                if (list != null) {
                    mvpView.getUploadCompleteListSuccess(list)
                } else {
                    mvpView.getUploadCompleteListSuccess(ArrayList())
                }
            } else {
                mvpView.getUploadCompleteListFailed(baseData.msg)
            }
        },
        { t ->
            t.printStackTrace()
            // Any exception, whether from the network or from parsing, is logged and shown as one
            // fixed message instead of the exception text.
            mvpView.getUploadCompleteListFailed("当前网络异常")
        })?.let { compositeDisposable?.add(it) }
    }

    private val mvpView: FileStoreMvp.View
        get() = view as FileStoreMvp.View

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable?.clear()
    }
}
