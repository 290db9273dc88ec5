/*
 * Measures a cutout from the path string in the platform resource config_mainBuiltInDisplayCutout.
 * hasNotch accepts any non-blank value. readNotchRect parses the path, takes its exact bounding
 * box, scales it when the spec is marked in dp, and passes width and height to buildRect.
 */
package com.tencent.ysdk.libware.notch.impl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;

/**
 * 三星刘海屏适配：系统资源 config_mainBuiltInDisplayCutout 给出刘海的路径，尺寸取路径的外框
 */
public class SamsungNotch extends AbstractNotch {

    private static String getCutoutSpec(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
        // getIdentifier gives 0 when the resource is absent, so the caller gets an empty spec
        // rather than an exception.
        return id > 0 ? res.getString(id) : "";
    }

    @Override
    protected boolean hasNotch(Context context) {
        return !TextUtils.isEmpty(getCutoutSpec(context).trim());
    }

    @Override
    protected Rect readNotchRect(Context context) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // The spec may end with "@dp" (values in dp) and "@right" or "@bottom" (other cutouts).
        String spec = getCutoutSpec(context).trim();
        // For example, bounds 40 wide with "@dp" at density 3 give 120 px. Without "@dp", path
        // units are used as pixels unchanged.
        float scale = spec.contains("@dp") ? context.getResources().getDisplayMetrics().density : 1f;
        String pathData = spec.split("@")[0].trim();
        Class<?> pathParser = Class.forName("android.util.PathParser");
        Path path = (Path) pathParser.getMethod("createPathFromPathData", String.class).invoke(null, pathData);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        return buildRect(context, (int) (bounds.width() * scale), (int) (bounds.height() * scale));
    }
}
