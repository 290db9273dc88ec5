/*
 * Clears IconTouchStrategy's pressed or throttled flag when a delayed message with the matching
 * code arrives on the looper passed in. Any other code is ignored.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Main-looper timers that clear the owner's flags.
 */
class IconTouchStrategyHandler extends Handler {
	/**
	 * The codes only need to differ from each other. The owner cancels them by code through
	 * removeMessages.
	 */
	static final int THROTTLE_RESET = 43008;
	static final int PRESS_RESET = 21504;

	final IconTouchStrategy owner;


	IconTouchStrategyHandler(IconTouchStrategy strategy, Looper looper) {
		super(looper);
		owner = strategy;
	}

	@Override
	public void handleMessage(@NonNull Message message) {
		super.handleMessage(message);
		switch (message.what) {
			case PRESS_RESET:
				owner.pressed = false;
				break;
			case THROTTLE_RESET:
				owner.throttled = false;
				break;
		}
	}
}
