/*
 * Each public check passes one fixed lowercase maker name to isMaker, so they all share its null
 * and case handling.
 */
package com.tencent.ysdk.libware.device;

import android.os.Build;

// Tells the device's maker from Build.MANUFACTURER.
public class RomUtil {

    public static boolean isHuawei() {
        return isMaker("huawei");
    }

    public static boolean isVivo() {
        return isMaker("vivo");
    }

    public static boolean isOppo() {
        return isMaker("oppo");
    }

    public static boolean isXiaomi() {
        return isMaker("xiaomi");
    }

    public static boolean isSamsung() {
        return isMaker("samsung");
    }

    /**
     * A null MANUFACTURER gives false instead of throwing, and case is ignored, so an all-caps
     * value still matches.
     */
    private static boolean isMaker(String maker) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(maker);
    }
}
