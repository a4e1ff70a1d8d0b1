/*
 * Listener for a Janus session: publisher joined, channel error or close, remote JSEP delivered
 * for subscriber or publisher handles, and a handle leaving, each handle named by its BigInteger
 * id.
 */
package com.timmy.mylibrary.janus;

import java.math.BigInteger;

import org.json.JSONObject;

public interface JanusRTCEvents {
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

    void subscriberHandleRemoteJsep(BigInteger handleId, JSONObject jsep);

    void onLeaving(BigInteger handleId);

    void onPublisherRemoteJsep(BigInteger handleId, JSONObject jsep);
}
