/*
 * Reads the orientation from the context's resource configuration on each call; nothing is cached.
 */
package com.tencent.ysdk.libware.device;

import android.content.Context;

public class DeviceUtil {

    // Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
