// Stand-in for the channel SDK's message box storage, kept in SharedPreferences.
package com.tencent.ysdk.module.msgbox.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.framework.SdkContext;

public class MsgBoxStorage {

    private static SharedPreferences prefs() {
        return SdkContext.getInstance().getContext().getSharedPreferences("ysdk_msgbox", Context.MODE_PRIVATE);
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static Object get(String key) {
        return prefs().getAll().get(key);
    }
}
