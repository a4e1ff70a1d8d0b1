/*
 * Declares the contract for the upload screen. The view receives one success or failure callback
 * per batch, and the presenter takes the list of local files to upload. The model offers blocking
 * steps that throw on I/O failure as well as Observable-returning requests, and the presenter
 * drives the blocking steps in order: upload info, storage upload, then commit.
 */
package com.renterix.app.mvp.fileupload

import android.content.ContentResolver
import com.renterix.app.model.AliYunUploadBean
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.LocalFileInfoResult
import com.renterix.app.model.UploadFileData
import io.reactivex.Observable
import java.io.File
import java.io.IOException
import java.net.MalformedURLException
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface FileUploadMvp {
    interface Model {
        // 获取上传Url
        @Throws(IOException::class)
        fun requestAliYunUploadInfo(localFileInfoResult: LocalFileInfoResult, category:String,fileName:String,fileSize : Long):Pair<LocalFileInfoResult,AliYunUploadBean>

        // 上传文件到OSS服务器
        @Throws(IOException::class)
        fun uploadFileToAliYun(fileUrl: String, fileByPath: File): Int

        // 提交接口
        @Throws(MalformedURLException::class)
        fun requestUserFileOperate(
            localFileInfoResult: LocalFileInfoResult,
            aliYunUploadBean: AliYunUploadBean): Observable<BaseDataCloudPhone<Any>>

        /**
         * The result is nullable, so callers must handle a missing HTTP client.
         */
        fun requestUploadFile(
                token: String, category: RequestBody, fileName: RequestBody, name: RequestBody,
                fileSize: RequestBody,
                body: MultipartBody.Part): Observable<BaseDataCloudPhone<UploadFileData>>?

        fun convertFileUploadResult(zipResult: Array<Any>): ArrayList<Map<String, Any?>>

        /**
         * Emits one array of commit responses after every upload and every commit has answered.
         */
        fun requestUploadFileList(map: List<Observable<BaseDataCloudPhone<UploadFileData>>>)
                : Observable<Array<Any>>
    }

    interface View {
        fun uploadFileListSuccess()
        fun uploadFileListFailed()
        fun getContentResolver(): ContentResolver
    }

    interface Presenter {
        fun uploadFile(list: List<LocalFileInfoResult>)
    }
}
