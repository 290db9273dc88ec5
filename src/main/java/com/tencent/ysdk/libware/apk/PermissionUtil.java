/*
 * Checks whether runtime permissions are granted, with phone-state, storage and network-state
 * helpers built on the shared varargs check.
 */
package com.tencent.ysdk.libware.apk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class PermissionUtil {

    public static boolean hasPhoneStatePermission(Context context) {
        return hasPermissions(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 判断是否被允许了指定权限
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty request counts as not granted rather than vacuously true.
        if (permissions == null || permissions.length == 0) {
            return false;
        }

        for (String permission : permissions) {
            // checkCallingOrSelfPermission accepts a grant held by this app or by the process
            // calling it over IPC; one blank or ungranted name fails the whole set.
            if (TextUtils.isEmpty(permission) || context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * 判断是否被允许了存储权限
     */
    public static boolean hasStoragePermissions(Context context) {
        if (context == null) {
            return false;
        }
        // Read and write are both demanded only on API 16 to 28; below 16 and from 29 on the
        // answer is true without any check, e.g. API 29 returns true.
        if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 29) {
            return hasPermissions(context, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            return true;
        }
    }

    /**
     * 判断是否被允许了网络状态
     */
    public static boolean hasNetworkStatePermission(Context context) {
        if (context != null) {
            return hasPermissions(context, Manifest.permission.ACCESS_NETWORK_STATE);
        }
        return false;
    }

}
