/*
 * Each lookup uses the context from the SdkContext singleton, which must be non-null. An unknown
 * name yields id 0, not an exception.
 */
package com.tencent.ysdk.libware.util.res;

import android.content.Context;

import com.tencent.ysdk.framework.SdkContext;

// Resource ids by name, in the package of the SDK's context.
public class ResourceUtil {

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    private static int getIdentifier(String name, String type) {
        Context context = SdkContext.getInstance().getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
