package com.tencent.ysdk.module.icon.impl.floating.notch;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * Moves a point of the icon out of a notch. adjustPoint returns true when it handled the point.
 */
public interface NotchAdapter {
	boolean adjustPoint(View view, Point point, boolean toEdge);

	Rect getNotchRect();
}
