// Stand-in for the channel SDK's login platforms.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None, QQ, WX;

    public int val() {
        return ordinal();
    }

    public static ePlatform getEnum(int value) {
        return value > 0 && value < values().length ? values()[value] : None;
    }
}
