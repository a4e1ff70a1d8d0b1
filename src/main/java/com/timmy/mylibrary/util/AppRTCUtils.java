package com.timmy.mylibrary.util;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * JSON helpers of the room protocol. SDP travels as {"type","sdp"}; a candidate as
 * {"sdpMid","sdpMLineIndex","candidate"}.
 */
public class AppRTCUtils {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private AppRTCUtils() {
    }

    /**
     * Put a key into a JSON object; only a non-finite number can fail, which is a programming error.
     */
    public static void jsonPut(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static JSONObject convertSdpToJson(SessionDescription sdp) {
        JSONObject json = new JSONObject();
        jsonPut(json, "type", sdp.type.canonicalForm());
        jsonPut(json, "sdp", sdp.description);
        return json;
    }

    public static SessionDescription convertJsonToSdp(JSONObject json) throws JSONException {
        return new SessionDescription(
                SessionDescription.Type.fromCanonicalForm(json.getString("type")), json.getString("sdp"));
    }

    /**
     * Candidate to JSON. The name reads the other way round; the room client calls it by this name.
     */
    public static JSONObject convertJsonToCandidate(IceCandidate candidate) {
        JSONObject json = new JSONObject();
        jsonPut(json, "sdpMid", candidate.sdpMid);
        jsonPut(json, "sdpMLineIndex", candidate.sdpMLineIndex);
        jsonPut(json, "candidate", candidate.sdp);
        return json;
    }

    /**
     * JSON to candidate. The name reads the other way round; the room client calls it by this name.
     */
    public static IceCandidate convertCandidateToJson(JSONObject json) throws JSONException {
        return new IceCandidate(json.getString("sdpMid"), json.getInt("sdpMLineIndex"), json.getString("candidate"));
    }
}
