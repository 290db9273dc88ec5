/*
 * Turns raw touch events on the floating icon into press, drag-move, drag-end and cancel
 * callbacks. onTouchEvent records the raw position minus the status bar height, then dispatches on
 * the action. A down starts two main-looper timers in IconTouchStrategyHandler that later clear
 * pressed and throttled. A move of more than 12 px repositions the icon. An up reports the final
 * point together with the nearest edge. Points pass through registered NotchAdapter instances
 * before reaching the callback. notchSupported is static, so setNotchSupported on one instance
 * affects every instance.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.libware.log.LogUtil;
import com.tencent.ysdk.libware.util.ScreenUtil;
import com.tencent.ysdk.module.icon.impl.floating.notch.NotchAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IconTouchStrategy implements TouchStrategy {
	private static final long TAP_TIMEOUT;
	private static boolean notchSupported;
	static {
		TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
	}

	private Context context;
	private Rect notchRect;
	private List<NotchAdapter> notchAdapters;
	private Callback callback;
	private Handler handler;
	/**
	 * A single Point reused for every callback. Notch adapters may change it in place before the
	 * callback reads it.
	 */
	private Point tempPoint;

	private boolean dragging;
	/**
	 * Set on a down. Cleared by the tap-timeout timer or by the first qualifying move.
	 */
	boolean pressed;
	/**
	 * Set on a down. Cleared after 1 s or by the first qualifying move. While it is set, a new
	 * down is ignored.
	 */
	boolean throttled;

	private float rawX;
	private float rawY;
	private float downX;
	private float downY;
	private float downRawX;
	private float downRawY;

	public IconTouchStrategy(Context context, Callback callback) {
		this.notchAdapters = new ArrayList<>();
		this.tempPoint = new Point();
		this.notchRect = new Rect();
		this.handler = new IconTouchStrategyHandler(this, Looper.getMainLooper());
		this.context = context;
		this.callback = callback;
	}

	private void onTouchDown(MotionEvent motionEvent) {
		this.pressed = true;
		this.dragging = false;
		this.throttled = true;
		this.handler.sendEmptyMessageDelayed(IconTouchStrategyHandler.PRESS_RESET, TAP_TIMEOUT);
		this.handler.sendEmptyMessageDelayed(IconTouchStrategyHandler.THROTTLE_RESET, 1000);
		if (this.callback != null) {
			this.callback.onPress();
		}

		this.downX = motionEvent.getX();
		this.downY = motionEvent.getY();
		this.downRawX = motionEvent.getRawX();
		// Subtracting the status bar height puts this in the same coordinates as rawY in
		// onTouchEvent, which hasMoved compares against.
		this.downRawY = motionEvent.getRawY() - this.getStatusBarHeight();
	}

	private void onTouchMove(View view) {
		if (this.pressed) {
			// The first qualifying move cancels both timers and lifts the throttle immediately.
			this.pressed = false;
			this.throttled = false;
			this.handler.removeMessages(IconTouchStrategyHandler.PRESS_RESET);
			this.handler.removeMessages(IconTouchStrategyHandler.THROTTLE_RESET);
		}

		if (this.callback != null) {
			// Raw pointer position minus the touch offset inside the view gives the view's
			// top-left on screen. Example: raw x 300 touched 20 px into the view gives x 280.
			int x = (int) (this.rawX - this.downX);
			int y = (int) (this.rawY - this.downY);
			this.tempPoint.x = x;
			this.tempPoint.y = y;
			this.moveToPoint(view, this.tempPoint);
			this.callback.onDragMove(this.tempPoint.x, this.tempPoint.y);
		}

	}

	private void adjustToNotch(View view, Point point, boolean toEdge) {
		Iterator<NotchAdapter> iterator;
		NotchAdapter adapter;
		if (notchSupported) {
			iterator = this.notchAdapters.iterator();

			// Adapters are tried in insertion order. The first whose adjustPoint returns true
			// supplies the notch rect. If none does, notchRect keeps its previous value.
			do {
				if (!iterator.hasNext()) {
					return;
				}

				adapter = iterator.next();
			} while (!adapter.adjustPoint(view, point, toEdge));

			this.notchRect = adapter.getNotchRect();
		} else {
			LogUtil.info("IconViewCommonTouchStrategy", "app not support notch");
		}
	}

	// Picks the nearest screen edge: 0 left, 1 right, 2 top, 3 bottom.
	private int getEdge() {
		int screenWidth = ScreenUtil.getScreenWidth(this.context);
		int screenHeight = ScreenUtil.getScreenHeight(this.context);

		int edge;
		if (this.rawX - this.downX > screenWidth / 2.0F) {
			if (this.rawY > screenHeight - this.rawY) {
				if (screenWidth - this.rawX > screenHeight - this.rawY) {
					edge = 3;
				} else {
					edge = 1;
				}
			} else if (screenWidth - this.rawX > this.rawY) {
				edge = 2;
			} else {
				edge = 1;
			}
		} else if (this.rawY > screenHeight - this.rawY) {
			if (this.rawX > screenHeight - this.rawY) {
				edge = 3;
			} else {
				edge = 0;
			}
		} else if (this.rawX > this.rawY) {
			edge = 2;
		} else {
			edge = 0;
		}

		return edge;
	}

	/**
	 * Called on an up. While pressed is still set, meaning a short touch with no qualifying move,
	 * onDragStart fires once and true is returned, so onTouchUp is skipped. Otherwise it returns
	 * false.
	 */
	private boolean startDrag(View view) {
		boolean pressed = true;
		if (this.pressed) {
			if (!this.dragging) {
				this.dragging = true;
				this.handler.removeMessages(IconTouchStrategyHandler.PRESS_RESET);
				if (this.callback != null) {
					this.callback.onDragStart(view);
				}
			}
		} else {
			pressed = false;
		}

		return pressed;
	}

	private void onTouchUp(View view) {
		int edge = this.getEdge();
		LogUtil.info("IconViewCommonTouchStrategy", "edge : " + edge);
		if (this.callback != null) {
			// Uses the raw pointer position without subtracting the touch offset, unlike
			// onTouchMove.
			this.tempPoint.x = (int) this.rawX;
			this.tempPoint.y = (int) this.rawY;
			this.moveToPoint(view, this.tempPoint);
			LogUtil.info("IconViewCommonTouchStrategy",
					"x : " + this.tempPoint.x + " , y : " + this.tempPoint.y);
			this.callback.onDragEnd(this.tempPoint.x, this.tempPoint.y, edge);
		}

	}

	private boolean hasMoved() {
		// The threshold applies per axis. Example: a down at x 100 and a current x of 110 does not
		// count as moved.
		return Math.abs(this.rawX - this.downRawX) > 12.0F ||
				Math.abs(this.rawY - this.downRawY) > 12.0F;
	}

	private int getStatusBarHeight() {
		return ScreenUtil.getStatusBarHeight(SdkContext.getInstance().getActivity());
	}

	@Override
	public Rect getNotchRect() {
		return this.notchRect;
	}

	@Override
	public void moveToPoint(View view, Point point) {
		this.adjustToNotch(view, point, false);
	}

	@Override
	public void onTouchEvent(View view, MotionEvent motionEvent) {
		this.rawX = motionEvent.getRawX();
		this.rawY = motionEvent.getRawY() - this.getStatusBarHeight();
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A down within 1 s of the previous down, with no move in between, is dropped.
				if (this.throttled) {
					LogUtil.info("IconViewCommonTouchStrategy", "isThrottle");
					return;
				}

				this.onTouchDown(motionEvent);
				break;
			case MotionEvent.ACTION_MOVE:
				if (this.hasMoved()) {
					this.onTouchMove(view);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!this.startDrag(view)) {
					this.onTouchUp(view);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (this.callback != null) {
					this.callback.onCancel();
				}
				break;
		}

	}

	public void addNotchAdapter(NotchAdapter notchAdapter) {
		this.notchAdapters.add(notchAdapter);
	}

	@Override
	public void setNotchSupported(boolean isSupport) {
		notchSupported = isSupport;
	}

	/**
	 * Identical to moveToPoint, except that adapters are asked to snap to the edge.
	 */
	@Override
	public void moveToPointWithEdge(View view, Point point) {
		this.adjustToNotch(view, point, true);
	}


}
