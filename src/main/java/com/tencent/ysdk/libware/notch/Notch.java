/*
 * A single-method contract for getting notch details from a context.
 */
package com.tencent.ysdk.libware.notch;

import android.content.Context;

public interface Notch {
    NotchInfo getNotchInfo(Context context);
}
