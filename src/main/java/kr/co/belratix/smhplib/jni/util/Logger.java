/*
 * Static pass-throughs to android.util.Log at info, debug, warning and error levels; the
 * one-argument i uses the fixed tag below, and every other method takes its tag from the caller.
 */
package kr.co.belratix.smhplib.jni.util;

import android.util.Log;

/**
 * Log wrapper of the framework: writes to android.util.Log under the caller's tag.
 */
public final class Logger {
    /**
     * Used only by the one-argument i.
     */
    private static final String TAG = "smhpLib";

    private Logger() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
