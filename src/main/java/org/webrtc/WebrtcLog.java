/*
 * Implements Loggable and offers static e, v, w, i and d entry points, but every method returns at
 * once, so each message is discarded.
 */
package org.webrtc;

public class WebrtcLog implements Loggable {
    private final static String TAG="WebrtcLog";

    /**
     * The Loggable callback ignores its message, severity and tag arguments, so any message
     * delivered here is dropped.
     */
    @Override
    public void onLogMessage(String s, Logging.Severity severity, String s1) {
    }
    public static void e(String content) {
       return;
    }

    public static void v(String content) {
      return;
    }

    public static void w(String content) {
        return;
    }

    public static void i(String content) {
        return;
    }

    public static void d(String content) {
        return;
    }

    /**
     * This overload drops the Throwable too, neither printing nor rethrowing it.
     */
    public static void e(String tag, String content, Throwable e) {
        return;
    }


    /**
     * The parameter named TAG hides the static field inside this method.
     */
    public static void v(String TAG, String content) {
        return;
    }


    public static void e(String TAG, String content) {
        return;
    }

    public static void i(String TAG, String content) {
        return;
    }

    public static void w(String TAG, String content) {
        return;
    }

    public static void d(String tag, String msg) {
        return;
    }
}
