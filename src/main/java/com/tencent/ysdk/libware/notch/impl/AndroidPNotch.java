/*
 * Reads the notch from the platform DisplayCutout of an Activity's window, answering no notch on
 * API levels below 28.
 */
package com.tencent.ysdk.libware.notch.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

import com.tencent.ysdk.libware.notch.Notch;
import com.tencent.ysdk.libware.notch.NotchInfo;
import com.tencent.ysdk.libware.log.LogUtil;

import java.util.List;

public class AndroidPNotch implements Notch {
    private NotchInfo notchInfo;

    @RequiresApi(api = 28)
    private NotchInfo getDisplayCutoutInfo(Context context) {
        NotchInfo result = null;
        // Null, not an empty NotchInfo, comes back when the context is not an Activity or the
        // decor view still has zero width, i.e. before layout; the caller turns that into a
        // no-notch answer.
        if (context instanceof Activity) {
            View decorView = ((Activity) context).getWindow().getDecorView();
            if (decorView.getWidth() != 0) {
                WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                if (rootWindowInsets == null) {
                    result = new NotchInfo();
                    return result;
                }
                DisplayCutout ds = rootWindowInsets.getDisplayCutout();
                if (ds == null) {
                    result = new NotchInfo();
                    return result;
                }
                List<Rect> boundingRects = ds.getBoundingRects();
                if (boundingRects.isEmpty()) {
                    result = new NotchInfo();
                    return result;
                }
                // Only the first bounding rectangle is kept; any further cutouts on the display
                // are ignored.
                result = new NotchInfo(boundingRects.get(0));
                return result;
            }
        }
        return result;
    }

    @Override
    public NotchInfo getNotchInfo(Context context) {
        if (notchInfo != null) {
            return notchInfo;
        }

        // 当api低于28(android p)时，DisplayCutout将会为空
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // This is the only answer ever stored in the field, so the check at the top
            // short-circuits only on API levels below 28.
            notchInfo = new NotchInfo();
            return notchInfo;
        }

        // 此处结果不缓存，每次重新读取
        try {
            NotchInfo di = getDisplayCutoutInfo(context);
            if (di == null) {
                // A fresh empty result is returned each time, so a call made before layout does
                // not block a later successful read.
                return new NotchInfo();
            }

            return di;
        } catch (Exception e) {
            LogUtil.error("AndroidPNotch", e);
            return new NotchInfo();
        }
    }
}
