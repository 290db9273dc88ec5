package com.tencent.ysdk.libware.notch.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;

import com.tencent.ysdk.libware.device.DeviceUtil;
import com.tencent.ysdk.libware.notch.Notch;
import com.tencent.ysdk.libware.notch.NotchInfo;
import com.tencent.ysdk.libware.log.LogUtil;
import com.tencent.ysdk.libware.util.ScreenUtil;

import java.lang.reflect.InvocationTargetException;

/**
 * Notch 信息解析抽象实现，子类需要实现具体方法
 */
public abstract class AbstractNotch implements Notch {
    protected NotchInfo notchInfo;

    /**
     * Places a width x height notch centred on the top edge in portrait, or turned with the screen
     * and centred on the left edge in landscape. For example, in portrait with deviceWidth 1080,
     * width 300 and height 80, the result is left 390, top 0, right 690, bottom 80. Any other
     * orientation yields an empty Rect.
     */
    protected Rect buildRect(Context c, int width, int height) {
        int orientation = DeviceUtil.getOrientation(c);
        int deviceWidth = ScreenUtil.getScreenWidth(c);
        int deviceHeight = ScreenUtil.getScreenHeight(c);
        Rect r = new Rect();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            r.left = (deviceWidth - width) / 2;
            r.top = 0;
            r.right = r.left + width;
            r.bottom = height;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            r.left = 0;
            r.top = (deviceHeight - width) / 2;
            r.right = height;
            r.bottom = r.top + width;
        }
        return r;
    }

    @Override
    public NotchInfo getNotchInfo(Context context) {
        // The first result is kept for the life of this instance, even if orientation changes
        // later.
        if (notchInfo != null) {
            return notchInfo;
        }
        try {
            if (!hasNotch(context)) {
                notchInfo = new NotchInfo();
                return notchInfo;
            }

            Rect notchRect = readNotchRect(context);
            notchInfo = new NotchInfo(notchRect);
            return notchInfo;
        } catch (Exception e) {
            LogUtil.error("AbstractCommonNotch", e);
            notchInfo = new NotchInfo();
            return notchInfo;
        }
    }

    protected abstract boolean hasNotch(Context context) throws ClassNotFoundException,
            IllegalAccessException, NoSuchFieldException, NoSuchMethodException,
            InvocationTargetException;

    protected abstract Rect readNotchRect(Context context) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException;
}
