/*
 * Shows short messages through the ToastUtils library: every public show overload ends in
 * ToastUtils.show with the message text, and the resource-id overload first resolves its string
 * through the given Context.
 */
package com.renterix.app.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import com.hjq.toast.ToastUtils
import com.renterix.app.R
import java.lang.reflect.Proxy

object ToastUtil {
    // saved for reuse
    private var iNotificationManagerObj: Any? = null

    fun show(str: String) {
        ToastUtils.show(str)
    }

    /**
     * Resolves the id with Context.getString, which throws when the id names no string resource,
     * then passes the text on to the String overload below.
     */
    fun show(context: Context, strResID: Int, duration: Int = Toast.LENGTH_SHORT) {
        val string = context.getString(strResID)
        show(context, string, duration)
    }

    fun show(context: Context, str: String, duration: Int = Toast.LENGTH_SHORT) {
        ToastUtils.show(str)
    }

    //hook 方式修改通知管理器
    @SuppressLint("SoonBlockedPrivateApi")
    private fun showHook(context: Context, message: String, duration: Int) {
        if (!TextUtils.isEmpty(message)) {
            val mToast = Toast.makeText(context, "", duration)
            val view = mToast.view
            if (view != null) {
                view.setBackgroundResource(R.drawable.toast_bg_shape)
                view.setPadding(
                    Px2Dpi.convertDpToPixel(context, 20f).toInt(),
                    Px2Dpi.convertDpToPixel(context, 15f).toInt(),
                    Px2Dpi.convertDpToPixel(context, 20f).toInt(),
                    Px2Dpi.convertDpToPixel(context, 15f).toInt()
                )
                try {
                    val tv_message = view.findViewById<TextView>(android.R.id.message)
                    tv_message.setTextColor(Color.WHITE)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            mToast.setGravity(Gravity.BOTTOM, 0, 100)
            mToast.setText(message)
            if (isNotificationEnabled(context))
                mToast.show()
            else
                showSystemToast(mToast)

        }
    }

    //显示Toast
    private fun showSystemToast(toast: Toast) {
        try {
            val getServiceMethod = Toast::class.java
                .getDeclaredMethod("getService")
            getServiceMethod.isAccessible = true
            if (iNotificationManagerObj == null) {
                //得到系统Toast的远程访问代理对象

                iNotificationManagerObj = getServiceMethod.invoke(null)
                val iNotificationManagerCls = Class.forName(
                    "android.app.INotificationManager"
                )
                val iNotificationManager = Proxy.newProxyInstance(
                    toast.javaClass.classLoader,
                    arrayOf(iNotificationManagerCls)
                ) { proxy, method, args ->
                    // 将 enqueueToast / enqueueToastEx 的包名替换为 "android"
                    if (method.name == "enqueueToast" || method.name == "enqueueToastEx") {
                        args[0] = "android"
                    }
                    method.invoke(iNotificationManagerObj, *args)
                }
                //ServiceManager persistentList 中拿到的   sService  接口与代理增强的Inotication 接口进行替换
                val sServiceField = Toast::class.java.getDeclaredField("sService")
                sServiceField.isAccessible = true
                sServiceField.set(null, iNotificationManager)
            }
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //判断是否开启通知
    private fun isNotificationEnabled(context: Context): Boolean {
        val manager = NotificationManagerCompat.from(context)
        return manager.areNotificationsEnabled()
    }

}
