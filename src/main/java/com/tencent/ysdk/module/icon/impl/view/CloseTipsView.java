/*
 * Builds a close-confirmation popup from a layout resource, adds it to the window manager as an
 * application panel, and hands its two text buttons and checkbox to listener classes that get this
 * instance. show() reads per-user state from IconPrefs, keyed by the login record's open_id. It
 * returns early when the no-more-tips flag is 1. Otherwise it increments the stored close count
 * until the count exceeds 3, after which the checkbox is shown. The constructor's initViews must
 * run before show() or dismiss(), because both dereference the popup view and the checkbox.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.ysdk.libware.log.LogUtil;
import com.tencent.ysdk.libware.util.res.ResourceUtil;
import com.tencent.ysdk.module.stat.StatReporter;
import com.tencent.ysdk.module.user.UserApi;

import java.util.HashMap;
import java.util.Map;

public class CloseTipsView {
	View popView;
	private Context context;
	private WindowManager windowManager;
	CheckBox noMoreTipsBox;
	CloseTipsListener listener;
	private TextView stillCloseText;
	private TextView notCloseText;

	public CloseTipsView(Context context, CloseTipsListener listener) {
		this.context = context;
		this.listener = listener;
		initViews();
	}

	/**
	 * A closeTime of 3 or more also makes the checkbox visible and reports it as shown but
	 * unchecked. Below 3, "chooseNoTips" is the literal string "null", not a Java null.
	 */
	final Map buildTipsParams(int closeTime) {
		Map params = new HashMap();
		if (closeTime >= 3) {
			this.noMoreTipsBox.setVisibility(View.VISIBLE);
			params.put("showNoTipsBox", "true");
			params.put("chooseNoTips", "false");
		} else {
			params.put("showNoTipsBox", "false");
			params.put("chooseNoTips", "null");
		}
		return params;
	}

	/**
	 * Each view is looked up only while its field is still null, so a second call reuses the
	 * existing views. bindListeners then attaches new listeners to them.
	 */
	private void initViews() {
		if (this.popView == null) {
			this.popView = View.inflate(context,
					ResourceUtil.getLayoutId("com_tencent_ysdk_icon_close_pop_view"),
					null);
		}
		if (this.stillCloseText == null) {
			this.stillCloseText = this.popView.findViewById(
					ResourceUtil.getId("com_tencent_ysdk_icon_close_still_close"));
		}

		if (this.notCloseText == null) {
			this.notCloseText = this.popView.findViewById(
					ResourceUtil.getId("com_tencent_ysdk_icon_close_not_close"));
		}

		if (this.noMoreTipsBox == null) {
			this.noMoreTipsBox = this.popView.findViewById(
					ResourceUtil.getId("com_tencent_ysdk_icon_close_no_more_tips"));
		}

		this.bindListeners();
	}


	private void bindListeners() {

		stillCloseText.setOnClickListener(new StillCloseClickListener(this));

		notCloseText.setOnClickListener(new NotCloseClickListener(this));
		noMoreTipsBox.setOnCheckedChangeListener(new NoMoreTipsCheckListener(this));
	}


	/**
	 * Fetched from the context once and then cached.
	 */
	private WindowManager getWindowManager() {
		if (this.windowManager == null) {
			this.windowManager = (WindowManager) this.context.getSystemService(
					Context.WINDOW_SERVICE);
		}
		return this.windowManager;
	}

	/**
	 * The parent check matters because WindowManager.removeView throws for a view that is not
	 * attached.
	 */
	final void dismiss() {
		if (this.popView.getParent() != null) {
			this.getWindowManager().removeView(this.popView);
		}
	}

	final int getCloseCount() {
		return IconPrefs.getCloseCount(UserApi.getInstance().getLoginRecord().open_id);
	}

	public void show() {

		try {
			String openId = UserApi.getInstance().getLoginRecord().open_id;
			// IconPrefs returns -1 when nothing is stored, so only an explicit 1 suppresses the
			// popup.
			if (IconPrefs.getNoMoreTips(openId) == 1) {
				return;
			}

			// Example: a stored count of 2 is saved as 3 and the box stays hidden. A stored count
			// of 4 shows the box and the count stays at 4.
			int closeTime = IconPrefs.getCloseCount(openId);
			if (closeTime > 3) {
				this.noMoreTipsBox.setVisibility(View.VISIBLE);
			} else {
				IconPrefs.setCloseCount(openId, ++closeTime);
				this.noMoreTipsBox.setVisibility(View.INVISIBLE);
			}

			// Adding only while detached keeps repeated show() calls from adding the view twice.
			// The exposure event is therefore reported once per attach.
			if (this.popView.getParent() == null) {
				WindowManager.LayoutParams layoutParams =
						new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);

				layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

				layoutParams.format = PixelFormat.TRANSPARENT;

				this.getWindowManager().addView(this.popView, layoutParams);

				StatReporter.reportEvent("YSDK_Icon_Close_Window_Exposure",
						0, "icon close window show",
						null,
						System.currentTimeMillis(), true);

			}
		} catch (Exception e) {
			// Any failure is reported and logged rather than thrown to the caller.
			StatReporter.reportException(null, e);
			LogUtil.error("IconCloseView", e);
		}
	}



	/**
	 * Receiver passed to the constructor for the popup's two choices.
	 */
	public interface CloseTipsListener {
		void onStillClose();

		void onNotClose();
	}
}
