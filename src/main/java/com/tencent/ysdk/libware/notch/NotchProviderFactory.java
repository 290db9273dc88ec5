/*
 * Chooses a notch reader by device ROM and keeps one instance per reader class for the life of the
 * process. getNotch tests Huawei, Vivo, Oppo, Xiaomi and Samsung in that order and takes the first
 * match, falling back to a reader that reports no notch. getAndroidPNotch ignores the ROM and
 * returns the platform display-cutout reader. The Huawei, Oppo, default and Android P readers
 * store their NotchInfo in instance fields, so reusing an instance keeps that stored result
 * instead of repeating the lookup.
 */
package com.tencent.ysdk.libware.notch;

import com.tencent.ysdk.libware.device.RomUtil;
import com.tencent.ysdk.libware.notch.impl.AndroidPNotch;
import com.tencent.ysdk.libware.notch.impl.DefaultNotch;
import com.tencent.ysdk.libware.notch.impl.HuaweiNotch;
import com.tencent.ysdk.libware.notch.impl.OppoNotch;
import com.tencent.ysdk.libware.notch.impl.SamsungNotch;
import com.tencent.ysdk.libware.notch.impl.VivoNotch;
import com.tencent.ysdk.libware.notch.impl.XiaomiNotch;

import java.util.HashMap;
import java.util.Map;

public class NotchProviderFactory {

    /**
     * Keyed by the reader's fully qualified class name; entries are added lazily and never
     * removed.
     */
    private static Map<String, Notch> instances = new HashMap<>();

    private final static String huaweiNotchName = HuaweiNotch.class.getName();
    private final static String vivoNotchName = VivoNotch.class.getName();
    private final static String oppoNotchName = OppoNotch.class.getName();
    private final static String xiaomiNotchName = XiaomiNotch.class.getName();
    private final static String samsungNotchName = SamsungNotch.class.getName();
    private final static String defaultNotchName = DefaultNotch.class.getName();
    private final static String androidPNotchName = AndroidPNotch.class.getName();

    /**
     * Each branch follows the same lookup-or-create pattern, and a device that passes several ROM
     * checks gets the earliest, e.g. one reported as both Huawei and Samsung gets HuaweiNotch.
     */
    public static Notch getNotch() {
        Notch instance;
        if (RomUtil.isHuawei()) {
            if (instances.containsKey(huaweiNotchName)) {
                instance = instances.get(huaweiNotchName);
            } else {
                instance = new HuaweiNotch();
                instances.put(huaweiNotchName, instance);
            }
            return instance;
        }

        if (RomUtil.isVivo()) {
            if (instances.containsKey(vivoNotchName)) {
                instance = instances.get(vivoNotchName);
            } else {
                instance = new VivoNotch();
                instances.put(vivoNotchName, instance);
            }
            return instance;
        }

        if (RomUtil.isOppo()) {
            if (instances.containsKey(oppoNotchName)) {
                instance = instances.get(oppoNotchName);
            } else {
                instance = new OppoNotch();
                instances.put(oppoNotchName, instance);
            }
            return instance;
        }

        if (RomUtil.isXiaomi()) {
            if (instances.containsKey(xiaomiNotchName)) {
                instance = instances.get(xiaomiNotchName);
            } else {
                instance = new XiaomiNotch();
                instances.put(xiaomiNotchName, instance);
            }
            return instance;
        }

        if (RomUtil.isSamsung()) {
            if (instances.containsKey(samsungNotchName)) {
                instance = instances.get(samsungNotchName);
            } else {
                instance = new SamsungNotch();
                instances.put(samsungNotchName, instance);
            }
            return instance;
        }

        // No ROM check matched, so the shared default reader is used.
        if (instances.containsKey(defaultNotchName)) {
            instance = instances.get(defaultNotchName);
        } else {
            instance = new DefaultNotch();
            instances.put(defaultNotchName, instance);
        }

        return instance;
    }

    public static Notch getAndroidPNotch() {
        Notch instance;
        // Shares the map with getNotch under its own key, so it never collides with the ROM
        // readers.
        if (instances.containsKey(androidPNotchName)) {
            instance = instances.get(androidPNotchName);
        } else {
            instance = new AndroidPNotch();
            instances.put(androidPNotchName, instance);
        }
        return instance;
    }
}
