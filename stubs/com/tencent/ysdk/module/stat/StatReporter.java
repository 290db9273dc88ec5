// Stand-in for the channel SDK's statistics: logs the events.
package com.tencent.ysdk.module.stat;

import android.util.Log;

import java.util.Map;

public class StatReporter {

    public static void reportEvent(String name, int ret, String msg, Map params, long time, boolean realTime) {
        Log.i("StatReporter", name + " " + msg + " " + params);
    }

    public static void reportException(String name, Throwable e) {
        Log.e("StatReporter", String.valueOf(name), e);
    }
}
