/*
 * Runs a batch upload for the view. Each selected file gets an upload URL, has its bytes sent to
 * storage, and is then committed to the server, and each stage finishes for all files before the
 * next starts. The whole chain runs on the IO scheduler, so the blocking model calls stay off the
 * main thread, and the view hears a single success or failure on the main thread. onBindView must
 * run before uploadFile for the subscription to be cleared in onDestroy.
 */
package com.renterix.app.mvp.fileupload

import com.blankj.utilcode.util.FileUtils
import com.renterix.app.model.LocalFileInfoResult
import com.renterix.app.util.MMKVUtils
import com.timmy.mvp.BasePresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.IOException

class FileUploadPresenter: BasePresenter<FileUploadView>(), FileUploadMvp.Presenter {
    private var compositeDisposable: CompositeDisposable? = null

    override fun uploadFile(list: List<LocalFileInfoResult>) {
        val userId = MMKVUtils.defaultHolder().decodeString("user_id")
        // Any exception from a blocking step, including the status check below, ends the whole
        // batch in the error consumer. Files already stored are not rolled back.
        val disposable = Observable.just(list)
            .map { localFileInfoList ->
                // 获取上传地址
                return@map localFileInfoList.map { localFileInfoResult ->
                    val category = "cloudPhone/${userId}"
                    val fileName = localFileInfoResult.fileName
                    val fileSize = localFileInfoResult.fileSize

                    val requestAliYunUploadInfo = getMvpModel().requestAliYunUploadInfo(
                        localFileInfoResult, category, fileName, fileSize
                    )

                    return@map requestAliYunUploadInfo
                }
            }.map { mapList ->
                // 上传文件
                mapList.forEach {
                    val localFileInfoResult = it.first
                    val fileByPath = FileUtils.getFileByPath(localFileInfoResult.filePath)
                    val code = getMvpModel().uploadFileToAliYun(
                        it.second.fileUrl,
                        fileByPath
                    )
                    // A status other than 2xx means the store did not take the file, so the batch fails.
                    if (code !in 200..299) throw IOException("upload answered $code")
                }
                return@map mapList
            }.flatMap { mapList ->
                // 提交操作
                val map = mapList.map {
                    val localFileInfoResult = it.first
                    val aliYunUploadBean = it.second
                    getMvpModel().requestUserFileOperate(localFileInfoResult, aliYunUploadBean)
                }
                // zip over an empty list completes without emitting, which would skip the success
                // callback, so an empty selection emits an empty array instead.
                if (map.isEmpty()) {
                    return@flatMap Observable.just(arrayOf<Any>())
                }
                return@flatMap Observable.zip(map) { zipResult ->
                    return@zip zipResult
                }
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer {
                getMvpView().uploadFileListSuccess()
            }, Consumer {
                it.printStackTrace()
                getMvpView().uploadFileListFailed()
            })

        // compositeDisposable is null until onBindView runs, and before that the subscription is
        // not tracked.
        if (disposable != null) {
            compositeDisposable?.add(disposable)
        }
    }

    private fun getMvpView(): FileUploadMvp.View {
        return view as FileUploadMvp.View
    }

    private fun getMvpModel(): FileUploadMvp.Model {
        return getModel(FileUploadModel::class.java) as FileUploadMvp.Model
    }

    override fun onBindView() {
        compositeDisposable = CompositeDisposable()
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable?.clear()
    }
}
