/*
 * Detects an Oppo notch through a system feature flag and reads its corners from a system
 * property, fetched by reflection on SystemProperties. The property holds two comma-separated
 * points joined by a colon. Their numbers are used as given in landscape and swapped within each
 * point in portrait.
 */
package com.tencent.ysdk.libware.notch.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextUtils;

import com.tencent.ysdk.libware.device.DeviceUtil;
import com.tencent.ysdk.libware.util.NumberUtil;

import java.lang.reflect.InvocationTargetException;

public class OppoNotch extends AbstractNotch {

    private static String getHeteromorphismProperty() throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        Class<?> sysProperties = Class.forName("android.os.SystemProperties");
        // SystemProperties.get(String) is static, hence the null receiver.
        return (String) sysProperties.getMethod("get", String.class).invoke(null, "ro.oppo.screen.heteromorphism");
    }

    @Override
    protected boolean hasNotch(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    protected Rect readNotchRect(Context context) throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        Rect r = null;

        String heteromorphism = getHeteromorphismProperty();
        // An empty property leaves r null, and NotchInfo treats a null rect as no notch.
        if (!TextUtils.isEmpty(heteromorphism)) {
            // A value lacking the colon or a comma makes these indexes throw;
            // AbstractNotch.getNotchInfo catches that and records no notch.
            String[] rectStrSet = heteromorphism.split(":");
            String[] topSxy = rectStrSet[0].split(",");
            String[] bottomSxy = rectStrSet[1].split(",");
            int sx1 = 0;
            int sx2 = 0;
            int sy1 = 0;
            int sy2 = 0;
            // In an orientation that is neither landscape nor portrait this Rect stays all zeros
            // yet still counts as a notch.
            r = new Rect();

            int o = DeviceUtil.getOrientation(context);
            // E.g. "378,0:702,80" gives left 378, top 0, right 702, bottom 80 here, and left 0,
            // top 378, right 80, bottom 702 in portrait.
            if (o == Configuration.ORIENTATION_LANDSCAPE) {
                sx1 = NumberUtil.parseInt(topSxy[0], 0);
                sy1 = NumberUtil.parseInt(topSxy[1], 0);
                sx2 = NumberUtil.parseInt(bottomSxy[0], 0);
                sy2 = NumberUtil.parseInt(bottomSxy[1], 0);

                r.left = sx1;
                r.top = sy1;
                r.right = sx2;
                r.bottom = sy2;
            } else if (o == Configuration.ORIENTATION_PORTRAIT) {
                sx1 = NumberUtil.parseInt(topSxy[1], 0);
                sy1 = NumberUtil.parseInt(topSxy[0], 0);
                sx2 = NumberUtil.parseInt(bottomSxy[1], 0);
                sy2 = NumberUtil.parseInt(bottomSxy[0], 0);

                r.left = sx1;
                r.top = sy1;
                r.right = sx2;
                r.bottom = sy2;
            }
        }
        return r;
    }
}
