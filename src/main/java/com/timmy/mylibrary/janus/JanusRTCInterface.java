/*
 * Only the four handle callbacks of JanusRTCEvents, without channel error and close: joined,
 * subscriber or publisher remote JSEP, and leaving.
 */
package com.timmy.mylibrary.janus;

import java.math.BigInteger;

import org.json.JSONObject;

public interface JanusRTCInterface {
    void onPublisherJoined(BigInteger handleId);

    void subscriberHandleRemoteJsep(BigInteger handleId, JSONObject jsep);

    void onLeaving(BigInteger handleId);

    void onPublisherRemoteJsep(BigInteger handleId, JSONObject jsep);
}
