package com.tencent.ysdk.module.icon.impl.view;

/**
 * Puts the owner's bitmap on its image; posted to the main thread by IconView.
 */
class UpdateBitmapTask implements Runnable {

	final IconView owner;

	UpdateBitmapTask(IconView iconView) {
		owner = iconView;
	}

	@Override
	public void run() {
		owner.iconImage.setImageBitmap(owner.bitmap);
	}
}
