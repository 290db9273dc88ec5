/*
 * Holds one installed package's details as public fields and writes all 22 of them to a Parcel in
 * a fixed order. LocalApkInfoCreator, exposed as CREATOR, reads them back in that same order.
 */
package com.tencent.ysdk.libware.apk;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalApkInfo implements Parcelable {
    /**
     * Android looks up this static field, named exactly CREATOR, to rebuild the object from a
     * Parcel.
     */
    public static final Parcelable.Creator<LocalApkInfo> CREATOR = new LocalApkInfoCreator();

    public String packageName;
    public String label;
    public String versionName;
    public String sourceDir;
    public int versionCode;
    public int uid;
    public int flags;
    public int launchCount;
    public long installTime;
    public long updateTime;
    public String md5;
    public String signature;
    public String manifestMd5;
    public long apkSize;
    public long lastLaunchTime;
    public long dataSize;
    public long cacheSize;
    public byte installLocation;
    public int appType;
    public boolean isSystemApp;
    public boolean isUpdated;
    public boolean isEnabled;

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    // Same order and types as LocalApkInfoCreator reads them.
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(packageName);
        parcel.writeString(label);
        parcel.writeString(versionName);
        parcel.writeString(sourceDir);
        parcel.writeInt(versionCode);
        parcel.writeInt(uid);
        // this.flags is the field; the bare name would be the flags parameter.
        parcel.writeInt(this.flags);
        parcel.writeInt(launchCount);
        parcel.writeLong(installTime);
        parcel.writeLong(updateTime);
        parcel.writeString(md5);
        parcel.writeString(signature);
        parcel.writeString(manifestMd5);
        parcel.writeLong(apkSize);
        parcel.writeLong(lastLaunchTime);
        parcel.writeLong(dataSize);
        parcel.writeLong(cacheSize);
        parcel.writeByte(installLocation);
        parcel.writeInt(appType);
        // Booleans go out as one byte each, 1 or 0.
        parcel.writeByte((byte) (isSystemApp ? 1 : 0));
        parcel.writeByte((byte) (isUpdated ? 1 : 0));
        parcel.writeByte((byte) (isEnabled ? 1 : 0));
    }
}
