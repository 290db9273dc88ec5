/*
 * A contract for dragging a view. Touch events enter through onTouchEvent, moves can snap to an
 * edge, and notch avoidance can be switched on or off. Callback reports press, drag start and
 * movement, drag end with an edge code, and cancel.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public interface TouchStrategy {
	void onTouchEvent(View view, MotionEvent motionEvent);

	void moveToPoint(View view, Point point);

	void moveToPointWithEdge(View view, Point point);

	void setNotchSupported(boolean isSupport);

	Rect getNotchRect();

	interface Callback {
		void onPress();

		void onDragStart(View view);

		void onDragMove(int x, int y);

		// edge: 0 left, 1 right, 2 top, 3 bottom
		void onDragEnd(int x, int y, int edge);

		void onCancel();
	}
}
