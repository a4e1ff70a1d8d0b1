/*
 * Holds a Janus handle's ids and display name plus callbacks set by its owner; onJoined and
 * onLeaving share the OnJoined callback type.
 */
package com.timmy.mylibrary.janus;

import java.math.BigInteger;

import org.json.JSONObject;

public class JanusHandle {

    public BigInteger handleId;
    public BigInteger feedId;
    public String display;

    public interface OnJoined {
        void onJoined(JanusHandle handle);
    }

    public interface OnRemoteJsep {
        void onRemoteJsep(JanusHandle handle, JSONObject jsep);
    }

    public OnJoined onJoined;
    public OnJoined onLeaving;
    public OnRemoteJsep onRemoteJsep;

}
