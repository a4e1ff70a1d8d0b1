/*
 * Sends device error reports to the server from a dedicated HandlerThread, while two known error
 * codes are only logged. Construction starts the thread and binds a Handler to its looper.
 * uploadException posts a Runnable that builds the report and enqueues an asynchronous Retrofit
 * call. Failures reported by that call are logged and recorded, and responses are only logged.
 */
package com.renterix.app.util

import android.os.Handler
import android.os.HandlerThread
import com.renterix.app.https.HttpRequest
import com.renterix.app.https.param.DeviceExceptionParam
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExceptionUploadUtil {
    private val TAG = "ExceptionUploadUtil"

    companion object{
        val INSTANCE : ExceptionUploadUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ExceptionUploadUtil()
        }

        /**
         * These two codes are filtered out in uploadException and never uploaded.
         */
        private const val WEBSOCKET_SOFT_CAUSE_CON_ABORT = 4004
        private const val NOT_NETWORK = -3
    }

    private val debugUploadHandlerThread = HandlerThread("ExceptionUploadUtil")
    private var debugUploadHandler : Handler

    init {
        // The thread must be started before its looper is read, because getLooper() returns null
        // for a thread that is not alive.
        debugUploadHandlerThread.start()
        debugUploadHandler = Handler(debugUploadHandlerThread.looper)
    }

    /**
     * Example: codes 4004 and -3 are only logged, while 500 is posted for upload.
     */
    fun uploadException(did: String?, errorCode: Int, errorTime: Long, tag: String,errorMessage: String?){
        when(errorCode){
            WEBSOCKET_SOFT_CAUSE_CON_ABORT ->{
                LogUtil.e(TAG,"errorCode=$errorCode ---->WEBSOCKET_SOFT_CAUSE_CON_ABORT")
            }
            NOT_NETWORK ->{
                LogUtil.e(TAG,"errorCode=$errorCode ---->NOT_NETWORK")
            }
            else ->{
                debugUploadHandler.post(object : Runnable{
                    override fun run() {
                        try {
                            // If no HttpRequest instance exists, the report is silently skipped.
                            HttpRequest.getInstance()?.let {
                                val exceptionParam = DeviceExceptionParam(did,errorCode,errorTime,tag,errorMessage)
                                LogUtil.e(TAG,"exceptionParam=$exceptionParam")
                                it.commitDeviceExceptionInfo(exceptionParam).enqueue(object : Callback<Any> {
                                    override fun onFailure(call: Call<Any>, t: Throwable) {
                                        LogUtil.e(TAG,"Throwable=$t")
                                        this@ExceptionUploadUtil.recordErrorLog(TAG,"exception upload fail exceptionParam=$exceptionParam")
                                    }

                                    // Retrofit calls this for non-2xx statuses as well, so a
                                    // rejected upload is only logged.
                                    override fun onResponse(call: Call<Any>, response: Response<Any>) {
                                        LogUtil.e(TAG,"upload info response response=$response")
                                    }
                                })
                            }
                        }catch (e : java.lang.Exception){
                            e.printStackTrace()
                        }
                    }
                })
            }
        }
    }
}
