/*
 * Rebuilds a LocalApkInfo from a Parcel for the Parcelable machinery, with createFromParcel
 * delegating to readFromParcel.
 */
package com.tencent.ysdk.libware.apk;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalApkInfoCreator implements Parcelable.Creator<LocalApkInfo> {

    @Override
    public LocalApkInfo createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    public LocalApkInfo readFromParcel(Parcel parcel) {
        // Fields are read strictly in this sequence of types, so the writing side must emit the
        // same order; one missing or swapped value shifts every later read.
        LocalApkInfo info = new LocalApkInfo();
        info.packageName = parcel.readString();
        info.label = parcel.readString();
        info.versionName = parcel.readString();
        info.sourceDir = parcel.readString();
        info.versionCode = parcel.readInt();
        info.uid = parcel.readInt();
        info.flags = parcel.readInt();
        info.launchCount = parcel.readInt();
        info.installTime = parcel.readLong();
        info.updateTime = parcel.readLong();
        info.md5 = parcel.readString();
        info.signature = parcel.readString();
        info.manifestMd5 = parcel.readString();
        info.apkSize = parcel.readLong();
        info.lastLaunchTime = parcel.readLong();
        info.dataSize = parcel.readLong();
        info.cacheSize = parcel.readLong();
        // installLocation travels as a single byte, unlike the int fields around it.
        info.installLocation = parcel.readByte();
        info.appType = parcel.readInt();
        // Booleans travel as bytes: any non-zero byte reads as true and 0 as false.
        info.isSystemApp = parcel.readByte() != 0;
        info.isUpdated = parcel.readByte() != 0;
        info.isEnabled = parcel.readByte() != 0;
        return info;
    }

    @Override
    public LocalApkInfo[] newArray(int size) {
        return createArray(size);
    }

    public LocalApkInfo[] createArray(int size) {
        return null;
    }

}
