// Stand-in for the aggregator host framework's resource look-up by name.
package cc.dkmproxy.framework.util;

import android.content.Context;

public class ResourcesUtil {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getViewID(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
