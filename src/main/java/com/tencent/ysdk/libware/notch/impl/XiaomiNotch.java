/*
 * hasNotch reads ro.miui.notch through reflection on the hidden SystemProperties class.
 * readNotchRect takes dimensions already in pixels, so no density scaling comes before buildRect.
 */
package com.tencent.ysdk.libware.notch.impl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;

/**
 * 小米刘海屏适配：系统属性 ro.miui.notch 为 1 时有刘海，尺寸取系统资源 notch_width、notch_height
 */
public class XiaomiNotch extends AbstractNotch {

    @Override
    protected boolean hasNotch(Context context) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class<?> sysProperties = Class.forName("android.os.SystemProperties");
        // The property defaults to 0 when unset, and only exactly 1 counts as a notch.
        return (Integer) sysProperties.getMethod("getInt", String.class, int.class)
                .invoke(null, "ro.miui.notch", 0) == 1;
    }

    @Override
    protected Rect readNotchRect(Context context) {
        Resources res = context.getResources();
        // A missing resource gives id 0, and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        int width = res.getDimensionPixelSize(res.getIdentifier("notch_width", "dimen", "android"));
        int height = res.getDimensionPixelSize(res.getIdentifier("notch_height", "dimen", "android"));
        return buildRect(context, width, height);
    }
}
