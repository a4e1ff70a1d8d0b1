/*
 * MVP contract for the cloud phone screen. The View supplies the HttpRequest and the WebRTC and UI
 * hooks, the Presenter drives connection, touch input, system keys, clipboard and file actions,
 * and the Model performs requests and message parsing. Model calls take an HttpRequest, which the
 * View exposes through getHttpRequest.
 */
package com.renterix.app.mvp.phoneview

import com.renterix.app.https.HttpRequest
import com.renterix.app.model.BaseDataCloudPhone
import com.renterix.app.model.RealPointer
import com.renterix.app.model.UserDevices
import com.renterix.app.model.UserDevicesListResult
import com.renterix.app.model.UserFile
import com.timmy.mylibrary.TouchEventListener
import com.timmy.mylibrary.callback.MyRendererEvents
import io.reactivex.Observable
import java.util.ArrayList
import org.webrtc.StatsReport

interface PhoneViewMvp {

    //Model进行逻辑处理
    interface Model {
        /**
         * Implementations return an Observable that still has to be subscribed; PhoneViewModel's
         * version already runs on IO and delivers on the main thread.
         */
        fun requestUserDevicesList(httpRequest: HttpRequest,token: String): Observable<BaseDataCloudPhone<UserDevicesListResult>>
        /**
         * The message is nullable here, while Presenter.parseDataChannelMessage takes a non-null
         * String.
         */
        fun parseDataChannelMessage(message: String?)
    }

    //View 提供UI和交互接口
    interface View {
        fun getHttpRequest(): HttpRequest
        fun connectWebRTC(address: String,roomId: Long)
        fun sendDataByText(data: ByteArray,ordered: Boolean)
        //获取UserDevice列表 成功
        fun getUserDevicesListSuccess(deviceList: ArrayList<UserDevices>)
        //获取UserDevice列表 失败
        fun getUserDevicesListFailed()
        //被服务器断开连接
        fun onDisconnected()
        //远程 转换屏幕方向
        fun changeScreenOrientation(orientation: Int)
        //远程 获取手指在cloud手机屏幕的坐标
        fun getRealPointer(x: Float,y: Float): RealPointer
        //第一帧画面渲染
        fun onFirstFrameRendered()
        //FPS变化
        fun setNetWorkState(fps: Int)

    }

    //Presenter 负责中间调度
    interface Presenter {
        fun startWebSocketConnect(userDevices: UserDevices)
        fun getUserAllDevice()
        fun releaseWsManager()
        //触摸点击手机屏幕
        fun getSurfaceViewRendererTouchListener(): TouchEventListener
        //WebRTC渲染器回调
        fun getRendererEvents(): MyRendererEvents
        fun getBytesReceivedOnLine(): Int
        /**
         * Stats reports may be null, so implementations must handle a null array.
         */
        fun parseBytesReceived(reports: Array<out StatsReport>?)

        fun uploadFile(userFile: UserFile)
        fun installApk(userFile: UserFile)
        fun onHome()
        fun onTask()
        fun clickReturn()
        fun sendClipboardText(clipboardText: String)
        fun parseDataChannelMessage(message: String)
    }
}
