/*
 * Wraps PackageManager.getPackageInfo so that a null or empty package name or any lookup failure
 * yields null rather than an exception.
 */
package com.tencent.ysdk.libware.apk;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PackageUtil {
    public static volatile boolean isInitialized = false;
    public static volatile boolean isChecked = false;

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        // Returns before touching the context, so a null or empty name never reaches the package
        // manager.
        if ((packageName == null) || (packageName.isEmpty())) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
