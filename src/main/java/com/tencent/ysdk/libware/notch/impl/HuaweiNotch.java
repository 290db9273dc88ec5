/*
 * Asks Huawei's system utility class, loaded by reflection through the context's class loader,
 * whether a notch exists and how large it is, then passes the size to buildRect. Any reflection
 * failure propagates to AbstractNotch.getNotchInfo, which records no notch.
 */
package com.tencent.ysdk.libware.notch.impl;

import android.content.Context;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 华为刘海屏适配
 */
public class HuaweiNotch extends AbstractNotch {

    private int[] getNotchSize(Context context) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class cls = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
        Method getNotchSize = cls.getMethod("getNotchSize");
        // The method is static, so the receiver given to invoke is ignored.
        return (int[]) getNotchSize.invoke(cls);
    }

    @Override
    protected boolean hasNotch(Context context) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {

        Class cls = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
        Method hasNotchInScreen = cls.getMethod("hasNotchInScreen");
        return (Boolean) hasNotchInScreen.invoke(cls);

    }

    @Override
    protected Rect readNotchRect(Context context) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {

        Rect r;
        int[] notchSize = getNotchSize(context);
        if (notchSize == null) {
            // A null size still yields a Rect, so the result reports a notch of zero size centred
            // on the edge.
            r = buildRect(context, 0, 0);
            return r;
        }
        // Element 0 is the width and element 1 the height, e.g. {300, 80} gives a 300-wide,
        // 80-tall rect centred on the top edge in portrait.
        r = buildRect(context, notchSize[0], notchSize[1]);
        return r;
    }

}
