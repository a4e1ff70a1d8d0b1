/*
 * Implements the upload model with two flows. In the first, the presenter calls
 * requestAliYunUploadInfo to get a storage URL, uploadFileToAliYun to PUT the file bytes there,
 * and requestUserFileOperate to report the stored file back to the server. The first two of these
 * block on OkHttp calls and must run off the main thread. In the second flow, requestUploadFile
 * builds multipart uploads whose results requestUploadFileList zips, reshapes through
 * convertFileUploadResult and then commits with one requestUserFileOperate call per file. Both
 * flows read the login token from MMKV under "user_token".
 */
package com.renterix.app.mvp.fileupload

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.model.AliYunUploadBean
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.LocalFileInfoResult
import com.renterix.app.model.UploadFileData
import com.renterix.app.util.FileUtil
import com.renterix.app.util.LogUtil
import com.renterix.app.util.MMKVUtils
import com.timmy.mvp.BaseModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class FileUploadModel: BaseModel(), FileUploadMvp.Model {
    /**
     * Returns the service's multipart upload call, or null when HttpRequest gives no instance for
     * the host.
     */
    override fun requestUploadFile(
            token: String,
            category: RequestBody,
            fileName: RequestBody,
            name: RequestBody,
            fileSize: RequestBody,
            body: MultipartBody.Part
    ): Observable<BaseDataCloudPhone<UploadFileData>>? {
        return HttpRequest.getInstance(UriConstants.HOST_BUKAYUN)?.uploadFile(token, category, fileName, name, fileSize, body)
    }

    /**
     * Turns zipped upload responses into the field maps the commit API expects, one per response
     * whose data is an UploadFileData. Any other element is skipped, so the result can be shorter
     * than the input and lose its index match with it. Both "name" and "describe" take the package
     * name, and "operate" is always 1.
     */
    override fun convertFileUploadResult(
        zipResult: Array<Any>
    ): ArrayList<Map<String, Any?>> {
        val mapList = arrayListOf<Map<String, Any?>>()
        zipResult.forEach {
            if(it is BaseDataCloudPhone<*>) {
                if(it.data is UploadFileData) {
                    val uploadFileData = it.data as UploadFileData
                    mapList.add(mapOf(
                        "name" to uploadFileData.packageName,
                        "url" to uploadFileData.fileUrl,
                        "describe" to uploadFileData.packageName,
                        "md5" to uploadFileData.md5,
                        "operate" to 1,
                        "fname" to uploadFileData.name,
                        "file_name" to uploadFileData.fileName,
                        "file_size" to uploadFileData.fileSize
                    ))
                }
            }
        }

        return mapList
    }

    /**
     * Waits until every upload in the list has emitted and converts the results. It then sends one
     * commit per converted map and emits the array of their responses once all have answered. Work
     * runs on the IO scheduler and results arrive on the main thread. The token is read once, when
     * this method is called.
     */
    override fun requestUploadFileList(
        map: List<Observable<BaseDataCloudPhone<UploadFileData>>>
    ): Observable<Array<Any>> {
        val bukayunHttpRequest = HttpRequest.getInstance(UriConstants.HOST_BUKAYUN)
        val token = MMKVUtils.defaultHolder().decodeString("user_token")
        return Observable.zip(map) { zipResult ->
            // 转成API要求的格式
            return@zip convertFileUploadResult(zipResult)
        }.flatMap { mapList ->
            val observableList = mapList.map { map->
                bukayunHttpRequest?.requestUserFileOperate(token, map as Map<String, Any>)
            }
            return@flatMap Observable.zip(observableList) { zipResult ->
                return@zip zipResult
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Blocking: asks the server for a storage upload URL with a JSON POST and pairs the answer
     * with the local file info, so later steps keep both. It throws IOException on network failure
     * and a null-pointer error when the response carries no data.
     */
    @Throws(IOException::class)
    override fun requestAliYunUploadInfo(
        localFileInfoResult: LocalFileInfoResult,
        category: String,
        fileName: String,
        fileSize: Long,
    ): Pair<LocalFileInfoResult,AliYunUploadBean> {
        val mediaType = "application/json".toMediaTypeOrNull()
        // 请求体
        val requestBodyJsonObject = JsonObject()
        LogUtil.i("localFileInfoResult: $localFileInfoResult")
        LogUtils.i("category: $category fileName: $fileName fileName: $fileName")
        // Only apk files get their suffix put back on file_name: fileName "game" with suffix "apk"
        // sends "game.apk", while other types send fileName unchanged. fname always carries the
        // bare name.
        when(localFileInfoResult.fileSuffix) {
            "apk" -> {
                requestBodyJsonObject.addProperty("file_name", "${fileName}.${localFileInfoResult.fileSuffix}")

            }
            else -> {
                requestBodyJsonObject.addProperty("file_name", fileName)
            }
        }
        requestBodyJsonObject.addProperty("fname", fileName)
        requestBodyJsonObject.addProperty("category", category)
        requestBodyJsonObject.addProperty("file_size", fileSize.toString())
        val body = requestBodyJsonObject.toString().toRequestBody(mediaType)

        // 创建http请求
        val okHttpClient = OkHttpClient().newBuilder()
                .build()
        val request = Request.Builder()
                .url(UriConstants.HOST_BUKAYUN + "api/v1/cloud_phone/upload_user")
                .method("POST", body)
                .addHeader("Content-Type", "application/json")
                .build()
        // 发送http请求
        val responseBody = okHttpClient.newCall(request).execute().body

        // 转实体类
        val baseDataCloudPhone: BaseDataCloudPhone<AliYunUploadBean> = GsonUtils.fromJson(
            responseBody?.string(), GsonUtils.getType(BaseDataCloudPhone::class.java, AliYunUploadBean::class.java)
        )
        return Pair(localFileInfoResult,baseDataCloudPhone.data!!)
    }

    /**
     * Blocking: PUTs the file's bytes to the given URL and returns the HTTP status code without
     * checking it, so the caller decides what counts as success. use closes the response once the
     * code is read.
     */
    @Throws(IOException::class)
    override fun uploadFileToAliYun(fileUrl: String, fileByPath: File): Int {
        // 创建请求客户端
        val okHttpClient = OkHttpClient().newBuilder()
                .build()

        // 请求体
        val mediaType = "".toMediaTypeOrNull()
        val body = fileByPath.asRequestBody(mediaType)

        // 创建put请求
        val putRequest = Request.Builder()
                .url(fileUrl)
                .method("PUT", body)
                .build()

        // 发送PUT请求
        return okHttpClient.newCall(putRequest).execute().use { response ->
            response.code
        }
    }

    /**
     * Builds the commit for a file already stored. The storage URL is rebuilt from protocol,
     * authority and path, so any query string or fragment is dropped. The MD5 is lowercased, and
     * file_size comes from the file's current length on disk, not from
     * localFileInfoResult.fileSize. Throws MalformedURLException for an unparsable URL, and fails
     * if HttpRequest gives no instance.
     */
    @Throws(MalformedURLException::class)
    override fun requestUserFileOperate(
        localFileInfoResult: LocalFileInfoResult,
        aliYunUploadBean: AliYunUploadBean
    ): Observable<BaseDataCloudPhone<Any>> {
        val urlObject = URL(aliYunUploadBean.fileUrl)
        val urlBuilder = urlObject.run {
            StringBuilder().apply {
                append(protocol)
                append(":")
                append("//")
                append(authority)
                append(path)
            }
        }

        val fileMD5ToString = FileUtil.getFileMD5ToString(localFileInfoResult.filePath).toString()
        val map = mutableMapOf<String, Any>()
        val fileName = localFileInfoResult.fileName
        val fileSize = FileUtil.getFileByPath(localFileInfoResult.filePath).length()
        map["name"] = fileName
        map["url"] = urlBuilder
        map["describe"] = localFileInfoResult.packageName
        map["md5"] = fileMD5ToString.toLowerCase()
        map["operate"] = 1
        map["fname"] = fileName
        map["file_name"] = fileName
        map["file_size"] = fileSize.toString()
        val token = MMKVUtils.defaultHolder().decodeString("user_token")
        val requestUserFileOperate = HttpRequest.getInstance(UriConstants.HOST_BUKAYUN)!!.requestUserFileOperate(
            token, map
        )
        return requestUserFileOperate
    }
}
