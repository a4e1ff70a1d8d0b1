/*
 * Checks network quality when a reported encoder-server ping reaches a threshold: it pings a
 * configurable list of addresses concurrently in a coroutine, at most once per interval, and posts
 * each address's result and the total elapsed time to the server. Control flows from
 * isCheckPhonePing through the pingIpList throttle to commitPingResult. The companion values
 * PING_LIMIT, PING_INTERVAL and PING_LIST are shared settings that initParam can overwrite.
 * lastCheckTime holds the throttle state, and startCheck clears it.
 */
package com.renterix.app.util

import com.renterix.app.https.HttpRequest
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.https.param.PingResultParam
import com.renterix.app.https.param.PingServerResultParam
import com.renterix.app.model.DevicePingServerInfo
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class CheckPingUtil {
    private val TAG = "CheckPingUtil"

    companion object {
        var PING_LIMIT = 200
        /**
         * Minimum gap in milliseconds between started checks, because it is compared with
         * differences of System.currentTimeMillis(); the default is 30000.
         */
        var PING_INTERVAL = 30 * 1000
        var PING_LIST = arrayListOf<String>(UriConstants.IP)
        /**
         * Lazily created shared instance, built once under a lock.
         */
        val INSTANCE : CheckPingUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CheckPingUtil()
        }
    }

    /**
     * Zeroing the timestamp lets the next high ping start a check however recently the previous
     * one ran.
     */
    fun startCheck(){
        lastCheckTime = 0L
    }

    /**
     * With PING_LIMIT 200, a ping of 250 goes on to the throttle and 150 is only logged;
     * happenTime is taken here, before any throttling.
     */
    fun isCheckPhonePing(encoderServerPing : Int, did : String?, serverIp: String?) {
        if(encoderServerPing>= PING_LIMIT){
            pingIpList(encoderServerPing, System.currentTimeMillis(), PING_LIST,did,serverIp)
        }else{
            LogUtil.e(TAG, "good ping~~$encoderServerPing")
        }
    }

    /**
     * 0 means no check yet, so the first call always passes the interval test.
     */
    private var lastCheckTime = 0L

    private fun pingIpList(encoderServerPing : Int,happenTime : Long,list : ArrayList<String>,did : String?,serverIp: String?) {
        // Example: a check started at 100000 with interval 30000 blocks a call at 120000 (a gap of
        // 20000) but allows one at 130000. The timestamp is set before launching, so a failed run
        // still counts.
        if(System.currentTimeMillis() - lastCheckTime >= PING_INTERVAL){
            lastCheckTime = System.currentTimeMillis()
            // The launch returns at once, so the caller never waits for pings or the upload.
            GlobalScope.launch {
                try {
                    // ping all addresses in parallel, then collect the results in list order
                    val defferedList = arrayListOf<Deferred<Any>>()
                    val pingResultList = arrayListOf<PingResultParam>()
                    val pingStartTime = System.currentTimeMillis()
                    list.forEach {
                        defferedList.add(async {
                            PingUtil.getInstance().syncPing(PingUtil.PingNetEntity(it, 1, 5, StringBuffer()))
                        })
                    }
                    defferedList.forEach {
                        // Awaiting in list order keeps pingResultList aligned with the address
                        // list; a failed cast lands in the catch below.
                        val data = it.await() as PingUtil.PingNetEntity
                        pingResultList.add(PingResultParam(data.ip,data.pingTime))
                        LogUtil.e(TAG,"pingEntity=${data.pingTime} ---->${data.ip}")
                    }
                    // Because the pings run in parallel, this is about the slowest ping, not their
                    // sum.
                    val costPingTime = System.currentTimeMillis() - pingStartTime
                    LogUtil.e(TAG,"costPingTime=$costPingTime")
                    commitPingResult(did,encoderServerPing,serverIp,happenTime,pingResultList,costPingTime)
                }catch (e : Exception){
                    e.printStackTrace()
                    this@CheckPingUtil.recordErrorLog(TAG,"pingIpList Exception e=$e")
                }
            }
        }else{
            LogUtil.e(TAG, "rest stage~~")
        }
    }

    /**
     * execute() blocks, which is acceptable here only because this runs inside the coroutine; a
     * null HttpRequest means nothing is sent, and errors are swallowed.
     */
    private fun commitPingResult(did: String?, encoderServerPing: Int, serverIp: String?,happen_time : Long, pingResultList: ArrayList<PingResultParam>,costPingTime : Long) {
        try {
            HttpRequest.getInstance()?.let {
                val pingResultParam = PingServerResultParam(did,encoderServerPing,serverIp,happen_time,pingResultList,costPingTime)
                LogUtil.e(TAG,"pingResultParam=$pingResultParam")
                val response = it.commitPingResultListInfo(pingResultParam).execute()
                if(response.isSuccessful){
                    LogUtil.e(TAG,"commit success${response.body()}")
                }else{
                    LogUtil.e(TAG,"commit fail$response")
                }
            }
        }catch (e : java.lang.Exception){
            e.printStackTrace()
        }
    }

    /**
     * Null info is ignored, and zero or empty fields keep the current setting; for example,
     * defaultValue 0 with intervalTime 60000 leaves the limit at 200 and sets the interval to
     * 60000.
     */
    fun initParam(info: DevicePingServerInfo?) {
        info?.let {
            if(it.defaultValue != 0){
                PING_LIMIT = it.defaultValue
            }
            if(it.intervalTime != 0){
                PING_INTERVAL = it.intervalTime
            }
            val pingAddr = it.pingAddr
            if(pingAddr != null && pingAddr.size > 0){
                PING_LIST = pingAddr
            }
            LogUtil.e(TAG,"PING_LIMIT=${PING_LIMIT}--->PING_INTERVAL=${PING_INTERVAL}--->PING_LIST=${PING_LIST}")
        }
    }
}
