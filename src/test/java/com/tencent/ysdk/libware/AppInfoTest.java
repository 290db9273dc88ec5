/*
 * Checks, under Robolectric, the helpers that read app and package data, permissions and parcels.
 * It covers the running app's own version, label and package name, lookups of a package added
 * through the shadow package manager, and the empty values for an absent package. It also covers
 * the downloader package lookup, which retries while the package is absent and keeps the result
 * once found. Permission checks must pass for every listed permission, and LocalApkInfo must
 * round-trip through a Parcel. Packages and granted permissions come only from Robolectric
 * shadows, so tests that need another package add it with install first.
 */
package com.tencent.ysdk.libware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Parcel;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.libware.apk.AppInfoUtil;
import com.tencent.ysdk.libware.apk.LocalApkInfo;
import com.tencent.ysdk.libware.apk.PackageUtil;
import com.tencent.ysdk.libware.apk.PermissionUtil;
import com.tencent.ysdk.libware.apk.QqDownloaderPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Registers a fake package with the shadow package manager, so later PackageManager queries
     * for that name find it with exactly these version values.
     */
    private static void install(String packageName, String versionName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        info.versionCode = versionCode;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    @Test
    public void appAndPackageInfo() {
        // Expects the running test app's own values: version name 1.0, its label string and the
        // package name cc.raltato.yyb.
        assertEquals("1.0", AppInfoUtil.getCurrentVersionName(app()));
        assertEquals("应用宝渠道", AppInfoUtil.getAppLabel(app()));
        assertEquals("cc.raltato.yyb", AppInfoUtil.getCachedPackageName(app()));
        // The package is installed only at this point, so the four lookups below can see it only
        // through the shadow.
        install("com.example.other", "2.5", 25);
        assertEquals("2.5", AppInfoUtil.getVersionName(app(), "com.example.other"));
        assertEquals(25, AppInfoUtil.getVersionCode(app(), "com.example.other"));
        assertTrue(AppInfoUtil.isPackageInstalled(app(), "com.example.other"));
        assertNotNull(PackageUtil.getPackageInfo(app(), "com.example.other"));
    }

    @Test
    public void aMissingPackageGivesEmptyValues() {
        // An absent package gives an empty version name, code 0 and false instead of an exception;
        // getPackageInfo returns null both for an unknown name and for an empty one.
        assertEquals("", AppInfoUtil.getVersionName(app(), "com.example.missing"));
        assertEquals(0, AppInfoUtil.getVersionCode(app(), "com.example.missing"));
        assertFalse(AppInfoUtil.isPackageInstalled(app(), "com.example.missing"));
        assertNull(PackageUtil.getPackageInfo(app(), "com.example.missing"));
        assertNull(PackageUtil.getPackageInfo(app(), ""));
    }

    @Test
    public void qqDownloaderIsLookedUpUntilFoundThenKept() {
        YSDKApi.onCreate(Robolectric.buildActivity(Activity.class).get());
        // Clears the static cache by reflection, because a value cached by another test in the
        // same runtime would otherwise hide the null case checked next.
        ReflectionHelpers.setStaticField(QqDownloaderPackage.class, "qqDownloaderInfo", null);
        // The first lookup is null while the package is absent, and the lookup after install finds
        // it, so a null result is not kept.
        assertNull(QqDownloaderPackage.getQqDownloaderInfo());
        install("com.tencent.android.qqdownloader", "8.0", 80);
        PackageInfo found = QqDownloaderPackage.getQqDownloaderInfo();
        assertEquals("8.0", found.versionName);
        // The second call returns the very same PackageInfo object, so the found result is held
        // and returned again.
        assertSame(found, QqDownloaderPackage.getQqDownloaderInfo());
    }

    @Test
    public void permissionsMustAllBeGranted() {
        assertFalse(PermissionUtil.hasPhoneStatePermission(app()));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        assertTrue(PermissionUtil.hasPhoneStatePermission(app()));
        assertTrue(PermissionUtil.hasNetworkStatePermission(app()));
        // CAMERA was never granted, so one missing permission makes the whole check false; an
        // empty permission list also gives false rather than a vacuous true.
        assertFalse(PermissionUtil.hasPermissions(app(), Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA));
        assertFalse(PermissionUtil.hasPermissions(app()));
        // A null context gives false rather than throwing.
        assertFalse(PermissionUtil.hasNetworkStatePermission(null));
        // From Android Q on, storage is not checked.
        assertTrue(PermissionUtil.hasStoragePermissions(app()));
        // Even where storage is not checked, a null context still gives false.
        assertFalse(PermissionUtil.hasStoragePermissions(null));
    }

    @Test
    public void localApkInfoTravelsThroughAParcel() {
        // Every field except isSystemApp is set, so reading it back as false checks that the
        // default also survives the round trip.
        LocalApkInfo info = new LocalApkInfo();
        info.packageName = "com.example.game";
        info.label = "游戏";
        info.versionCode = 7;
        info.installTime = 1700000000000L;
        info.md5 = "abc";
        info.apkSize = 123456789L;
        info.installLocation = 2;
        info.appType = 3;
        info.isUpdated = true;
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it is rewound before reading;
        // read from the end, every field would come back as zero or null.
        parcel.setDataPosition(0);
        LocalApkInfo read = LocalApkInfo.CREATOR.createFromParcel(parcel);
        assertEquals("com.example.game", read.packageName);
        assertEquals("游戏", read.label);
        assertEquals(7, read.versionCode);
        assertEquals(1700000000000L, read.installTime);
        assertEquals("abc", read.md5);
        assertEquals(123456789L, read.apkSize);
        assertEquals(2, read.installLocation);
        assertEquals(3, read.appType);
        assertFalse(read.isSystemApp);
        assertTrue(read.isUpdated);
        // No unread bytes remain, so createFromParcel consumes exactly what writeToParcel wrote,
        // with the same fields in the same order.
        assertEquals(0, parcel.dataAvail());
    }
}
