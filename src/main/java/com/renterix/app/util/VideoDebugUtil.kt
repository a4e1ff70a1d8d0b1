/*
 * Offers entry points for reporting video frame timings, debug results and a frame-number
 * listener, but every method body is empty, so calls have no effect.
 */
package com.renterix.app.util

import android.content.Context
import com.renterix.app.model.DebugResult

class VideoDebugUtil(private val context: Context){

    fun commitVideoDebug(recNode:Int, frameNo: Int,
                         frameSize: Int,receiveFrameTime: Long? = null,dsTime: Long?= null,deTime: Long? = null,decoderInterval: Long? = null){
    }

    fun  debugModel(debug:DebugResult) {
    }

    fun isOpenFrameNoListener(frameNo:Int,uploadFrameNoListener:((String)->Unit)?){
    }

}
