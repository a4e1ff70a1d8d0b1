/*
 * Model for the phone view: it parses incoming data channel text commands and wraps the user
 * device list request with thread scheduling.
 */
package com.renterix.app.mvp.phoneview

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.UserDevicesListResult
import com.timmy.mvp.BaseModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class PhoneViewModel : BaseModel(),PhoneViewMvp.Model{

    override fun parseDataChannelMessage(message: String?) {
        // Null or empty messages are ignored. Invalid JSON or a missing cmd key makes org.json
        // throw JSONException to the caller.
        message?.let { msg ->
            if (msg.isNotEmpty()){
                val jsonMsg = JSONObject(msg)
                jsonMsg.getString("cmd")?.let { cmd ->
                    when(cmd){
                        "rotation" -> {
                            val rotationCode = jsonMsg.getJSONObject("body").getInt("rotationCode")

                        }
                    }
                }
            }
        }
    }

    override fun requestUserDevicesList(httpRequest: HttpRequest,token: String): Observable<BaseDataCloudPhone<UserDevicesListResult>> {
        // The request runs on the IO scheduler, and its results arrive on the Android main thread
        // so subscribers can update UI directly.
        return httpRequest.requestUserDevicesList(token).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
