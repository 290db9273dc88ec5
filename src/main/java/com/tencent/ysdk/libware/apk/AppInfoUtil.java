/*
 * Reads facts about installed packages through PackageManager: version name and code, the app's
 * own label, and whether a package is installed. The app's own package name is also cached in a
 * static field. Version and install lookups catch every exception and fall back to an empty
 * string, 0 or false, while the label lookup catches only a missing package.
 */
package com.tencent.ysdk.libware.apk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

// 获取App信息工具类
public class AppInfoUtil {

    // 缓存包名
    private static String cachedPackageName = "";

    // 调用PackageManager中的方法getPackageInfo根据包名获取版本号
    public static String getCurrentVersionName(Context activityContext) {
        // Uses the context's own package name directly, not the value cached by
        // getCachedPackageName.
        return getVersionName(activityContext, activityContext.getPackageName());
    }

    // 调用PackageManager中的方法getPackageInfo根据包名获取版本号
    public static String getVersionName(Context activityContext, String packageName) {
        // Stays empty when the package manager is null, the package is not installed or any other
        // exception is thrown, so callers cannot tell these cases apart.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = activityContext.getPackageManager();
            PackageInfo pi = null;
            if (pm != null) {
                pi = pm.getPackageInfo(packageName, 0);
            }
            if (pi != null) {
                versionName = pi.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // 调用PackageManager中的方法getPackageInfo根据包名获取版本code
    public static int getVersionCode(Context activityContext, String packageName) {
        // 0 is returned for any failure, the same value as for an absent package.
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = activityContext.getPackageManager();
            PackageInfo pi = null;
            if (pm != null) {
                pi = pm.getPackageInfo(packageName, 0);
            }
            if (pi != null) {
                versionCode = pi.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 应用名称
     */
    public static String getAppLabel(Context activityContext) {
        String label = "";
        try {
            // Only a missing package is caught here, leaving the label an empty string; other
            // exceptions reach the caller.
            PackageInfo packageInfo = activityContext.getPackageManager().getPackageInfo(activityContext.getPackageName(), 0);
            label = packageInfo.applicationInfo.loadLabel(activityContext.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;

    }

    public static String getCachedPackageName(Context context) {
        // The empty string doubles as the not-yet-cached marker, so the first call fills the cache
        // from its context and later calls ignore their argument.
        if (!TextUtils.isEmpty(cachedPackageName)) {
            return cachedPackageName;
        } else {
            cachedPackageName = context.getPackageName();
            return cachedPackageName;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            PackageInfo pkgInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
            // Any exception, including a missing package, counts as not installed.
            return (pkgInfo != null);
        } catch (Exception ex) {
            return false;
        }
    }

}
