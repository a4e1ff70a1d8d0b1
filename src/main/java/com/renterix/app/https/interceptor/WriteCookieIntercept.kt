/*
 * Saves every Set-Cookie header value from each response into the default preferences under the
 * key that ReadCookieIntercept reads. Responses without Set-Cookie headers leave the stored set
 * unchanged.
 */
package com.renterix.app.https.interceptor

import android.content.Context
import android.preference.PreferenceManager
import com.renterix.app.util.LogUtil
import okhttp3.Interceptor
import okhttp3.Response

class WriteCookieIntercept(val ctx: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())

        if (!originalResponse.headers("Set-Cookie").isNullOrEmpty()) {
            //now we are interested in all cookies!
            val cookieSet = HashSet<String>()

            val sp = PreferenceManager.getDefaultSharedPreferences(ctx)
            val editor = sp.edit()

            originalResponse.headers("Set-Cookie").forEach {
                LogUtil.d("HttpClient", "get $it")
                cookieSet.add(it)
            }
            // Each response with cookies replaces the whole stored set rather than merging with
            // it. Duplicate values collapse to one.
            editor.putStringSet("key_precece_cookie", cookieSet)
            editor.apply()
        }
        return originalResponse
    }

}
