/*
 * Holds the result of a notch lookup: a flag plus its bounding rectangle, which stays all zeros
 * when there is no notch.
 */
package com.tencent.ysdk.libware.notch;

import android.graphics.Rect;

/**
 * Notch 解析结果，如果存在 Notch rect 有效
 */
public class NotchInfo {
    // Notch 区域
    private Rect rect = new Rect();
    // 是否有 notch
    private boolean hasNotch;

    public NotchInfo() {
    }

    public NotchInfo(Rect r) {
        // A null rect means no notch; otherwise the four coordinates are copied, so later edits to
        // the caller's Rect do not leak in.
        if (r != null) {
            hasNotch = true;
            rect.left = r.left;
            rect.top = r.top;
            rect.right = r.right;
            rect.bottom = r.bottom;
        }
    }

    public Rect getRect() {
        return rect;
    }

    public boolean isNotch() {
        return hasNotch;
    }
}
