/*
 * Slides a floating window half past a screen edge by animating the x or y of a shared
 * WindowManager.LayoutParams over 300 ms. startHideAnimation computes the offset, rewrites the
 * window flags and starts a ValueAnimator. A HideAnimatorUpdateListener writes each frame back
 * through getWindowManager, and a HideAnimatorListener receives this instance. The animating flag
 * blocks a second start. clearAnimator restores originalPosition only while no slide is running.
 * The window manager comes from the current SDK activity, so the view has to belong to that
 * activity's window.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.libware.log.LogUtil;

public class HideIconViewAnimator implements HideAnimator {

	/**
	 * The same object is mutated in place by the update listener on every frame.
	 */
	WindowManager.LayoutParams layoutParams;
	/**
	 * Read by clearAnimator; this class never writes it.
	 */
	Point originalPosition = new Point();
	boolean animating = false;

	// SHOULD NOT be nullable
	public HideIconViewAnimator(@NonNull WindowManager.LayoutParams windowManagerLayoutParams) {
		layoutParams = windowManagerLayoutParams;
	}

	private static final int DURATION = 300;

	// Half of the view is pushed past the given edge: 0 left, 1 right, 2 top, 3 bottom.
	private float getEdgeOffset(int edge, int width, int height) {
		float offset;
		switch (edge) {
			case 1:
				offset = width * 0.5f;
				break;
			case 2:
				offset = -height * 0.5f;
				break;
			case 3:
				offset = height * 0.5f;
				break;
			default:
				offset = -width * 0.5f;
				break;
		}
		return offset;
	}

	@Override
	public void startHideAnimation(int edge, View rootView) {
		// Ignores a second request while a slide is running, and ignores a null view.
		if (animating || rootView == null) {
			return;
		}

		animating = true;
		float offset =
				getEdgeOffset(edge, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
		// The offset is compared against both coordinates. Example: width 100 at edge 0 gives -50,
		// so a window already at x -50 is left alone and the flag is cleared again.
		if (layoutParams.x == (int) offset || layoutParams.y == (int) offset) {
			animating = false;
			LogUtil.info("HideIconViewAnimator", "don't need to move to edge");
			return;
		}
		final int startX = layoutParams.x;
		final int startY = layoutParams.y;

		// A single-value float animator runs from 0 to offset, so the listener adds a growing delta
		// to the start position. For example, width 100 at edge 1 moves x right by 0 to 50 over
		// 300 ms.
		ValueAnimator animator = ValueAnimator.ofFloat(offset);
		// Assignment replaces any earlier flags. FLAG_LAYOUT_NO_LIMITS lets the window extend past
		// the screen, which the half-hidden position needs.
		layoutParams.flags =
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
						WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		animator.addUpdateListener(new HideAnimatorUpdateListener(this, startX, startY, edge, rootView));
		animator.addListener(new HideAnimatorListener(this));
		animator.setDuration(DURATION);
		animator.start();

	}

	@Override
	public void clearAnimator(View view) {
		LogUtil.info("HideIconViewAnimator", "clearAnimator");
		try {
			// Skipped while animating, so the restore does not compete with the running frames.
			if (!animating) {
				layoutParams.x = originalPosition.x;
				layoutParams.y = originalPosition.y;
				getWindowManager().updateViewLayout(view, layoutParams);
			}
		} catch (Exception e) {
			LogUtil.error("HideIconViewAnimator", e);
		}
	}

	@Override
	public boolean isAnimating() {
		return animating;
	}

	/**
	 * Looked up on every call instead of being cached.
	 */
	public WindowManager getWindowManager() {
		return SdkContext.getInstance().getActivity().getWindowManager();
	}


}
