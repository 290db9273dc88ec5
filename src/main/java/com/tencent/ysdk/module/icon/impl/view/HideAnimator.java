/*
 * A contract for hiding a view toward an edge, clearing that, and reporting progress.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.view.View;

public interface HideAnimator {
	void startHideAnimation(int edge, View rootView);

	void clearAnimator(View view);

	boolean isAnimating();
}
