// Stand-in for the aggregator host framework's event tracking: logs the events.
package cc.dkmproxy.publicclass.dkm.event;

import android.util.Log;

import java.util.Map;

public class DkmUpdataEventCls {

    public static void trackEvent(String event, Map<String, String> params) {
        Log.i("DkmUpdataEventCls", event + " " + params);
    }
}
