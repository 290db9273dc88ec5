// Stand-in for the aggregator host framework's log.
package cc.dkmproxy.framework.util;

import android.util.Log;

public class AKLogUtil {
    private static final String TAG = "AKLogUtil";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
