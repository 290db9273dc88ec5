// Stand-in for the channel SDK's context holder: what YSDKApi.onCreate was given.
package com.tencent.ysdk.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

public class SdkContext {
    private static final SdkContext instance = new SdkContext();
    private Activity activity;

    public static SdkContext getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity.getApplicationContext();
    }

    // 0: the main looper.
    public Looper getLooper(int which) {
        return which == 0 ? Looper.getMainLooper() : Looper.myLooper();
    }
}
