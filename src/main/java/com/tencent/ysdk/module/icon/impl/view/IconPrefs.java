/*
 * Persists per-user icon state in MsgBoxStorage under keys made by appending the open id to a
 * fixed prefix: the close count, the no-more-tips flag and the icon's x and y. Getters accept only
 * Integer values. Anything else, including a missing key, yields 0 for the close count and -1 for
 * the other values.
 */
package com.tencent.ysdk.module.icon.impl.view;

import com.tencent.ysdk.module.msgbox.impl.MsgBoxStorage;

public class IconPrefs {

	public static void setCloseCount(String openId, int closeCount) {
		String key = "YSDK_ICON_CLOSE_COUNT" + openId;
		MsgBoxStorage.put(key, closeCount);
	}

	public static int getCloseCount(String openId) {
		String key = "YSDK_ICON_CLOSE_COUNT" + openId;
		Object obj = MsgBoxStorage.get(key);
		// With nothing stored this returns 0, so CloseTipsView's first show saves 1.
		return obj instanceof Integer ? (int) obj : 0;
	}

	public static void setNoMoreTips(String openId, int noMoreTips) {
		String key = "YSDK_ICON_CLOSE_NO_MORE_TIPS" + openId;
		MsgBoxStorage.put(key, noMoreTips);
	}

	public static int getNoMoreTips(String openId) {
		String key = "YSDK_ICON_CLOSE_NO_MORE_TIPS" + openId;
		Object obj = MsgBoxStorage.get(key);
		// -1 means unset, which is distinct from the 1 that CloseTipsView treats as opted out.
		return obj instanceof Integer ? (int) obj : -1;
	}

	/**
	 * x and y are stored under separate keys, so either getter can independently return -1 for no
	 * saved value.
	 */
	public static void setIconPosition(String openId, int x, int y) {
		putIconInt("YSDK_ICON_VIEW_X" + openId, x);
		putIconInt("YSDK_ICON_VIEW_Y" + openId, y);
	}

	public static int getIconX(String openId) {
		return getIconInt("YSDK_ICON_VIEW_X" + openId);
	}

	public static int getIconY(String openId) {
		return getIconInt("YSDK_ICON_VIEW_Y" + openId);
	}

	private static int getIconInt(String key) {
		Object obj = MsgBoxStorage.get(key);
		return obj instanceof Integer ? (int) obj : -1;
	}

	private static void putIconInt(String key, int value) {
		MsgBoxStorage.put(key, value);
	}
}
