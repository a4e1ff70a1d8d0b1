/*
 * Adds each stored cookie string as its own Cookie header, plus a Bearer authorization header
 * built from the saved jwt_key value, to every outgoing request. The cookie set is read from the
 * default preferences under the same key that WriteCookieIntercept writes.
 */
package com.renterix.app.https.interceptor

import android.content.Context
import android.preference.PreferenceManager
import com.renterix.app.util.LogUtil
import com.renterix.app.util.SharedPreferencesUtil
import okhttp3.Interceptor
import okhttp3.Response

class ReadCookieIntercept(val ctx: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val sp = PreferenceManager.getDefaultSharedPreferences(ctx)
        val builder = chain.request().newBuilder()
        // If the key is missing, this yields an empty set and no Cookie header is added. Each
        // entry is a full Set-Cookie value, sent as stored.
        val cookieSet = sp.getStringSet("key_precece_cookie", HashSet())
        if (cookieSet?.isNotEmpty() == true) {
            cookieSet.forEach {
                LogUtil.d("HttpClient", "add $it")
                builder.addHeader("Cookie", it)
            }
        }
        // 添加登录令牌
        builder.addHeader("authorization", "Bearer " + SharedPreferencesUtil.getData(ctx, "jwt_key", "").toString())
        return chain.proceed(builder.build())
    }
}
