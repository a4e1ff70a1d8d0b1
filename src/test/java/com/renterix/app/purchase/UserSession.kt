/*
 * Prepares a logged-in test user on StubServer and helps tests call the server and reach
 * home-screen views. login resets through AppTestSupport.fresh(), registers the phone, password
 * and one device, logs in via post, and writes the returned token and user id into MMKV and
 * SharedPreferences. cardButton builds MainActivity and waits until the asked-for view is shown.
 */
package com.renterix.app.purchase

import android.app.Activity
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.renterix.app.AppTestSupport
import com.renterix.app.R
import com.renterix.app.activitys.MainActivity
import com.renterix.app.https.constants.UriConstants
import com.renterix.app.util.MMKVUtils
import com.renterix.app.util.SharedPreferencesUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.Robolectric
import stubs.server.StubServer

/** A signed-in user with one phone, as the phone login leaves it (plus jwt_key, as the older logins do). */
object UserSession {
    const val PHONE = "13800000001"

    fun login(deviceDays: Int = 30): String {
        AppTestSupport.fresh()
        StubServer.addUser(PHONE, "secret1")
        val dev = StubServer.addDevice(PHONE, "phoneA", deviceDays)
        // The password here must match the one given to addUser; getJSONObject and getString throw
        // if the reply lacks data, token or user_id.
        val data = post("api/v1/cloud_phone/app/login_phone", """{"phone":"$PHONE","password":"secret1","kind":1}""")
            .getJSONObject("data")
        MMKVUtils.defaultHolder().run {
            encode("user_account", PHONE); encode("user_token", data.getString("token")); encode("user_id", data.getString("user_id"))
        }
        val ctx = RuntimeEnvironment.getApplication()
        SharedPreferencesUtil.saveData(ctx, "jwt_key", data.getString("token"))
        SharedPreferencesUtil.saveData(ctx, "user_id", data.getString("user_id"))
        return dev
    }

    fun post(path: String, json: String, token: String? = null): JSONObject {
        val req = Request.Builder().url(UriConstants.HOST_BUKAYUN + path).post(json.toRequestBody("application/json".toMediaType()))
        token?.let { req.header("token", it) }
        // Blocks the calling thread; body!! fails on a response without a body, and JSONObject
        // throws when the reply is not a JSON object.
        return JSONObject(OkHttpClient().newCall(req.build()).execute().body!!.string())
    }

    /** Home with the device card shown; returns the card's button [id], once a user could see it. */
    fun cardButton(id: Int): Pair<Activity, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // isShown is true only once the view and all its ancestors are visible, so a card that is
        // still hidden keeps the wait going.
        AppTestSupport.waitUntil { main.findViewById<View>(id)?.isShown == true }
        return main to AppTestSupport.seen(main.findViewById(id))
    }
}
