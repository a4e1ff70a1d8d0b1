/*
 * Variant of JanusRTCEvents with one onRemoteJsep for every handle, onLeft instead of onLeaving,
 * and extra callbacks for slow-link reports and notification events.
 */
package com.timmy.mylibrary.janus;

import java.math.BigInteger;

import org.json.JSONObject;

public interface JanusRTCEvents2 {
    /**
     * promise,publisher attach成功后接收
     */
    void onPublisherJoined(BigInteger handleId);

    /**
     * promise,publisher attach失败，房间创建失败或加入失败
     */
    void onChannelError(String errorMsg);

    /**
     * promise,当websocket/Http channel被关闭时调用
     */
    void onChannelClose();

    void onLeft(BigInteger handleId);

    void onRemoteJsep(BigInteger handleId, JSONObject jsep);

    void onSlowLinkMessage(String media, boolean uplink);

    void onNotification(String event);


}
