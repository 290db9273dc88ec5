/*
 * hasNotch loads the platform FtFeature class by name through the context's class loader and asks
 * it about NOTCH_IN_SCREEN. readNotchRect scales the constant dp size by density for buildRect.
 */
package com.tencent.ysdk.libware.notch.impl;

import android.content.Context;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * vivo 刘海屏适配：FtFeature 报告是否有刘海，尺寸固定为 100dp x 27dp
 */
public class VivoNotch extends AbstractNotch {
    private static final int NOTCH_IN_SCREEN = 0x00000020;
    private static final int NOTCH_WIDTH_DP = 100;
    private static final int NOTCH_HEIGHT_DP = 27;

    @Override
    protected boolean hasNotch(Context context) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
        Method isFeatureSupport = ftFeature.getMethod("isFeatureSupport", int.class);
        // The Class object is passed as the receiver, which a static method ignores.
        return (Boolean) isFeatureSupport.invoke(ftFeature, NOTCH_IN_SCREEN);
    }

    @Override
    protected Rect readNotchRect(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2.75 this gives 275 by 74 px, because the cast drops the .25 of 74.25.
        return buildRect(context, (int) (NOTCH_WIDTH_DP * density), (int) (NOTCH_HEIGHT_DP * density));
    }
}
