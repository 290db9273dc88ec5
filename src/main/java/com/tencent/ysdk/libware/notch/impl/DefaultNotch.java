/*
 * Always reports no notch, creating a single empty NotchInfo on first use and returning that same
 * object afterwards.
 */
package com.tencent.ysdk.libware.notch.impl;

import android.content.Context;

import com.tencent.ysdk.libware.notch.Notch;
import com.tencent.ysdk.libware.notch.NotchInfo;

public class DefaultNotch implements Notch {
    private NotchInfo notchInfo;

    @Override
    public NotchInfo getNotchInfo(Context context) {
        if (notchInfo != null) {
            return notchInfo;
        }
        notchInfo = new NotchInfo();
        return notchInfo;
    }
}
