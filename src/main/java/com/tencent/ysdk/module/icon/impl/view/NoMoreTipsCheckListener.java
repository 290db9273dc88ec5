/*
 * Saves the checkbox state per account, keyed by the open id of the current login record.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.widget.CompoundButton;

import com.tencent.ysdk.module.user.UserApi;

/**
 * Stores the box's state for the logged-in user: 1 checked, 0 not.
 */
class NoMoreTipsCheckListener implements CompoundButton.OnCheckedChangeListener {

	final CloseTipsView owner;

	NoMoreTipsCheckListener(CloseTipsView closeTipsView) {
		owner = closeTipsView;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// The key changes with the login, so another account starts from its own stored value.
		IconPrefs.setNoMoreTips(UserApi.getInstance().getLoginRecord().open_id, checked ? 1 : 0);
	}
}
