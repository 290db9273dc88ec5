/*
 * Floating icon layout that shows a bitmap, a red dot on the side chosen by edgeState, and spin,
 * fade and slide-to-edge effects. dispatchTouchEvent starts these effects and forwards each event
 * to the TouchStrategy. While the HideAnimator is running, events are dropped instead. Delayed
 * fade and hide requests are posted to an IconViewHandler on a looper from SdkContext. Hiding does
 * nothing until setHideAnimator is called, and setEdgeState decides which edge the icon slides
 * toward and where the red dot sits.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.ysdk.framework.SdkContext;
import com.tencent.ysdk.libware.log.LogUtil;
import com.tencent.ysdk.libware.thread.TaskExecutor;
import com.tencent.ysdk.libware.util.res.ResourceUtil;

public class IconView extends LinearLayout {

	ImageView iconImage;
	private View iconLayout;
	/**
	 * The last bitmap set, compared by reference in setBitmap.
	 */
	Bitmap bitmap;

	private ImageView redRight;
	private ImageView redLeft;
	private ImageView redUp;
	private ImageView redDown;
	private TouchStrategy touchStrategy;

	private Animation spinAnimation;

	// 0 left, 1 right, 2 top, 3 bottom
	private int edgeState = 0;

	private Handler handler = new IconViewHandler(this, SdkContext.getInstance().getLooper(0));
	private TaskExecutor executor = TaskExecutor.getInstance();
	@Nullable
	private HideAnimator hideAnimator;

	private int iconWidth;
	private int iconHeight;

	public IconView(Context context, TouchStrategy touchStrategy) {
		super(context);
		this.touchStrategy = touchStrategy;
		LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId("com_tencent_ysdk_icon_icon_view"), this);

		this.iconLayout = findViewById(
				ResourceUtil.getId("com_tencent_ysdk_icon_icon_layout"));
		this.iconImage = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon"));
		this.redLeft = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_redl"));
		this.redRight = findViewById(
				ResourceUtil.getId("com_tencent_ysdk_icon_icon_redr"));
		this.redUp = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_redu"));
		this.redDown = findViewById(
				ResourceUtil.getId("com_tencent_ysdk_icon_icon_redd"));

		// These are the declared layout sizes, not measured ones. A match or wrap setting would
		// come through as its negative constant.
		iconWidth = iconImage.getLayoutParams().width;
		iconHeight = iconImage.getLayoutParams().height;
		initSpinAnimation();
	}


	/**
	 * The dot is placed on the side facing away from the edge: a top edge shows the down dot and a
	 * bottom edge the up dot. A left edge shows the right dot, and any other value shows the left
	 * dot.
	 */
	private void updateRedDots() {

		if (edgeState == 2 ||
				edgeState == 3) {
			redLeft.setVisibility(View.INVISIBLE);
			redRight.setVisibility(View.INVISIBLE);
			if (edgeState == 2) {
				redDown.setVisibility(View.VISIBLE);
				redUp.setVisibility(View.INVISIBLE);
			} else {
				redUp.setVisibility(View.VISIBLE);
				redDown.setVisibility(View.INVISIBLE);
			}
		} else {
			redUp.setVisibility(View.INVISIBLE);
			if (edgeState == 0) {
				redLeft.setVisibility(View.INVISIBLE);
				redDown.setVisibility(View.INVISIBLE);
				redRight.setVisibility(View.VISIBLE);
			} else {
				redRight.setVisibility(View.INVISIBLE);
				redDown.setVisibility(View.INVISIBLE);
				redLeft.setVisibility(View.VISIBLE);
			}
		}

	}


	private void updateBitmap() {
		try {
			// ImageView must be updated on the main thread, so calls from other threads are posted
			// there.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				iconImage.setImageBitmap(bitmap);
			} else {
				executor.runOnMainThread(new UpdateBitmapTask(this));
			}

		} catch (Exception e) {
			LogUtil.error("YSDK_ICON_VIEW", e);
		}
	}

	private void initSpinAnimation() {
		if (spinAnimation == null) {
			// Rotating from 359 to 0 degrees about the center, linearly and without end, gives a
			// continuous counter-clockwise spin at 800 ms per turn.
			spinAnimation = new RotateAnimation(
					359,
					0, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			spinAnimation.setInterpolator(new LinearInterpolator());
			spinAnimation.setDuration(800);
			spinAnimation.setRepeatCount(Animation.INFINITE);
		}
	}


	/**
	 * Fill-after keeps the image at half alpha until another animation replaces this one, such as
	 * the spin started on a touch down.
	 */
	final void fadeIcon() {
		AlphaAnimation transparent = new AlphaAnimation(1f, 0.5f);
		transparent.setDuration(300);
		transparent.setFillAfter(true);
		iconImage.startAnimation(transparent);
	}

	final void hideIcon() {
		// Restores full alpha before sliding toward edgeState.
		iconImage.setAlpha(1f);
		LogUtil.info("YSDK_ICON_VIEW", "hideIcon edge : " + edgeState);
		if(hideAnimator == null ){
			LogUtil.info("YSDK_ICON_VIEW", "hideIconViewAnimator should not be null");
		}else{
			hideAnimator.startHideAnimation(edgeState , this);
		}
	}

	public int getIconWidth() {
		return iconWidth;
	}

	public void setEdgeState(int edgeState) {
		this.edgeState = edgeState;
	}

	public void setBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			LogUtil.error("YSDK_ICON_VIEW", "Icon bitmap is Empty can`t update");
			return;
		}
		// Setting the same instance again does not trigger another image update.
		if (this.bitmap != null && this.bitmap == bitmap) {
			return;
		}
		this.bitmap = bitmap;
		updateBitmap();
	}

	public void setHideAnimator(HideAnimator hideAnimator) {
		this.hideAnimator = hideAnimator;
	}

	public void setRedDotVisible(boolean visible) {
		try {
			if (visible) {
				// Uses edgeState as it is at this moment, so setEdgeState has to come first.
				updateRedDots();
			} else {

				redRight.setVisibility(View.INVISIBLE);
				redLeft.setVisibility(View.INVISIBLE);
				redUp.setVisibility(View.INVISIBLE);
				redDown.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			LogUtil.error("YSDK_ICON_VIEW", e);
		}

	}

	public int getIconHeight() {
		return iconHeight;
	}

	public void scheduleHide(boolean delayed) {
		if (delayed) {
			handler.sendEmptyMessageDelayed(IconViewHandler.HIDE_ICON, 300);
		} else {
			handler.sendEmptyMessage(IconViewHandler.HIDE_ICON);
		}
	}

	public void stopSpin() {
		iconImage.clearAnimation();
	}

	public void stopIconLayoutAnimation() {
		// Only an animation that has already started is cleared.
		if (iconLayout.getAnimation() != null
				&& iconLayout.getAnimation().hasStarted()) {
			iconLayout.clearAnimation();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		boolean flag = true;
		// Returns false while sliding, so the touch is not consumed. Otherwise it returns true,
		// even when there is no strategy.
		if (hideAnimator != null && hideAnimator.isAnimating()) {
			flag = false;
		}else if (touchStrategy != null) {
			switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					stopIconLayoutAnimation();
					iconImage.startAnimation(spinAnimation);
					// Cancels pending fade and hide so the icon stays solid while it is touched.
					handler.removeMessages(IconViewHandler.FADE_ICON);
					handler.removeMessages(IconViewHandler.HIDE_ICON);
					iconImage.setAlpha(1f);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					stopSpin();
					scheduleFade();
					break;
			}
			// The strategy receives the inner layout view, not this view.
			this.touchStrategy.onTouchEvent(iconLayout, motionEvent);
		}

		return flag;
	}

	public void scheduleFade() {
		// Even with zero delay, the fade is queued behind messages already on the handler's
		// looper.
		this.handler.sendEmptyMessageDelayed(IconViewHandler.FADE_ICON, 0);
	}


}
