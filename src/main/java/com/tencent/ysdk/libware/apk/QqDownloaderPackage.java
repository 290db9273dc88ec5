/*
 * Caches the PackageInfo of one fixed package, looked up through the SDK-wide context.
 */
package com.tencent.ysdk.libware.apk;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.ysdk.framework.SdkContext;

/**
 * qqdownloader 的 PackageInfo 缓存
 */
public class QqDownloaderPackage {

    private static PackageInfo qqDownloaderInfo;

    public static PackageInfo getQqDownloaderInfo() {
        if (qqDownloaderInfo != null) {
            return qqDownloaderInfo;
        }
        PackageManager pm = SdkContext.getInstance().getContext().getPackageManager();
        try {
            qqDownloaderInfo = pm.getPackageInfo("com.tencent.android.qqdownloader", 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves the field null, so every later call queries the package
            // manager again until the package appears.
            qqDownloaderInfo = null;
        }
        return qqDownloaderInfo;
    }

}
