package com.tencent.ysdk.module.icon.impl.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Records where the slide starts, so clearAnimator can bring the icon back, and clears the
 * animating flag when the slide ends or is cancelled.
 */
class HideAnimatorListener extends AnimatorListenerAdapter {

	final HideIconViewAnimator owner;

	HideAnimatorListener(HideIconViewAnimator animator) {
		owner = animator;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		owner.originalPosition.set(owner.layoutParams.x, owner.layoutParams.y);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.animating = false;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		owner.animating = false;
	}
}
