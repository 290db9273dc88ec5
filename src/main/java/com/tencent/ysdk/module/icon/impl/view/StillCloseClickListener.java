/*
 * The counterpart for the opposite choice: dismisses the owner, reports the still-close stat with
 * the same close-count params, then calls onStillClose on the owner's listener.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.view.View;

import com.tencent.ysdk.module.stat.StatReporter;

class StillCloseClickListener implements View.OnClickListener {

	final CloseTipsView owner;

	StillCloseClickListener(CloseTipsView closeTipsView) {
		owner = closeTipsView;
	}

	@Override
	public void onClick(View view) {
		owner.dismiss();
		StatReporter.reportEvent("YSDK_Icon_Close_Window_Still_Close",
				0, "icon close window still close",
				owner.buildTipsParams(owner.getCloseCount()),
				System.currentTimeMillis(), true);
		owner.listener.onStillClose();
	}
}
