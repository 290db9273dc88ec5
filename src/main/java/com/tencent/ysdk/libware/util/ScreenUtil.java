/*
 * Returns the screen size in pixels from display metrics, whose width and height swap with
 * orientation. Also returns the status bar height, read from the top of an activity window's
 * visible frame.
 */
package com.tencent.ysdk.libware.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // The top of the visible frame is the status bar's height; 0 without an activity.
    public static int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }
}
