package com.tencent.ysdk.module.icon.impl.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * FADE_ICON triggers the half-alpha fade; HIDE_ICON triggers the edge slide. Both run
 * on the looper given here.
 */
class IconViewHandler extends Handler {
	static final int FADE_ICON = 1;
	static final int HIDE_ICON = -1;


	final IconView owner;

	IconViewHandler(IconView iconView, Looper looper) {
		super(looper);
		owner = iconView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case FADE_ICON:
				owner.fadeIcon();
				break;
			case HIDE_ICON:
				owner.hideIcon();
				break;

		}
	}
}
