// Stand-in for the QQ SDK's Tencent (com.tencent.tauth): sign-in issues a fresh session ("qq-" token), shares succeed when they carry a targetUrl.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class Tencent {
    private static final Map<String, Tencent> INSTANCES = new HashMap<>();
    private static final long EXPIRES_IN = 7776000L;
    private static final SecureRandom RANDOM = new SecureRandom();
    private final String appId;
    private final Context app;
    private final SharedPreferences store;
    private String openId, accessToken;
    private long expiresAt;

    private Tencent(String appId, Context app) {
        this.appId = appId;
        this.app = app;
        store = app.getSharedPreferences("tencent_session", Context.MODE_PRIVATE);
    }

    /** One instance per app id (and application), as the SDK keeps it. */
    public static synchronized Tencent createInstance(String appId, Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Tencent t = INSTANCES.get(appId);
        if (t == null || t.app != app) {
            t = new Tencent(appId, app);
            INSTANCES.put(appId, t);
        }
        return t;
    }

    public String getAppId() { return appId; }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    public boolean isReady() { return isSessionValid() && openId != null; }

    /** Whether a stored, unexpired session exists for the app id. */
    public boolean checkSessionValid(String appId) {
        return store.getString(appId + ".access_token", null) != null
                && System.currentTimeMillis() < store.getLong(appId + ".expires_at", 0);
    }

    public void setOpenId(String openId) { this.openId = openId; }

    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
        try {
            expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        } catch (NumberFormatException e) {
            expiresAt = 0;
        }
    }

    /** Signs in at once: the listener gets the SDK's JSON answer and the session is stored. */
    public int login(Activity activity, String scope, IUiListener listener) {
        // No QQ app or page is shown and the activity and scope are ignored; the answer comes by a
        // main-looper post, not through onActivityResultData, so code that waits for an activity
        // result never sees it in this stub.
        long now = System.currentTimeMillis();
        JSONObject r = new JSONObject();
        try {
            r.put("ret", 0).put("openid", hex(16).toUpperCase()).put("access_token", "qq-" + hex(16))
                    .put("pay_token", hex(16).toUpperCase()).put("expires_in", String.valueOf(EXPIRES_IN))
                    .put("pf", "openmobile_android").put("pfkey", hex(16)).put("msg", "")
                    .put("login_cost", 0).put("query_authority_cost", 0).put("authority_cost", 0)
                    .put("expires_time", now + EXPIRES_IN * 1000);
            setOpenId(r.getString("openid"));
            setAccessToken(r.getString("access_token"), r.getString("expires_in"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        store.edit().putString(appId + ".openid", openId).putString(appId + ".access_token", accessToken)
                .putLong(appId + ".expires_at", expiresAt).apply();
        post(() -> listener.onComplete(r));
        return 0;
    }

    public void logout(Context context) {
        openId = accessToken = null;
        expiresAt = 0;
        store.edit().remove(appId + ".openid").remove(appId + ".access_token").remove(appId + ".expires_at").apply();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) { share(params, listener); }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) { share(params, listener); }

    private void share(Bundle params, IUiListener listener) {
        // Nothing is sent: any bundle with a non-empty targetUrl succeeds, whatever its title or
        // image, where the real share depends on QQ and the user.
        if (TextUtils.isEmpty(params.getString("targetUrl"))) {
            post(() -> listener.onError(new UiError(-6, "传入参数有误!", "targetUrl is empty")));
            return;
        }
        post(() -> {
            try {
                listener.onComplete(new JSONObject().put("ret", 0));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Turns an activity result for login (11101) or share (10103/10104) into a listener call; extra "key_response" holds the JSON. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != 11101 && requestCode != 10103 && requestCode != 10104) return false;
        if (listener == null) return false;
        String response = data == null ? null : data.getStringExtra("key_response");
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "服务器返回数据格式有误!", response));
        }
        return true;
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
