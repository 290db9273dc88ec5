/*
 * On each frame of the hide animation, moves the icon's window along one axis by the animator's
 * current value, measured from the position captured when the animation started. The new position
 * is written into the owning HideIconViewAnimator's shared layout params and pushed through its
 * window manager.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.animation.ValueAnimator;
import android.view.View;

import com.tencent.ysdk.libware.log.LogUtil;

class HideAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {


	final HideIconViewAnimator owner;
	final int startX;
	final int startY;
	final int edge;
	final View view;

	HideAnimatorUpdateListener(HideIconViewAnimator animator, int startX, int startY, int edge, View view) {
		this.owner = animator;
		this.startX = startX;
		this.startY = startY;
		this.edge = edge;
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {

		try {
			Object updateVal = animation.getAnimatedValue();
			// Any value that is not a Float is logged and that frame is skipped.
			if (updateVal instanceof Float) {
				Float offset = (Float) updateVal;
				int currentX = startX;
				int currentY = startY;
				// Codes match getEdgeOffset. Any other code leaves the position unchanged.
				// Example: startX 200 and a value of -25.0 at edge 0 gives x 175.
				switch (edge) {
					// left and right edges move horizontally
					case 0:
					case 1:
						currentX = (int) (startX + offset);
						break;
					// top and bottom edges move vertically
					case 2:
					case 3:
						currentY = (int) (startY + offset);
						break;

				}

				owner.layoutParams.x = currentX;
				owner.layoutParams.y = currentY;
				owner.getWindowManager().updateViewLayout(view, owner.layoutParams);

			} else {
				LogUtil.info("HideIconViewAnimator", "animator update val error");
			}

		} catch (Exception e) {
			// Errors are logged so that a failed layout update does not escape the animator
			// callback.
			LogUtil.error("HideIconViewAnimator", e);

		}
	}
}
