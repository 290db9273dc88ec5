/*
 * Forwards to android.util.Log; the Throwable form logs the exception's message as text, with its
 * stack trace.
 */
package com.tencent.ysdk.libware.log;

import android.util.Log;

public class LogUtil {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, e.getMessage(), e);
    }
}
